/*
 * Copies vertex floats into a direct, native-order buffer that GL can read, and binds slices of it
 * as vertex attributes.
 */
package buffer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL 顶点数据缓冲
 */
public class VertexBuffer {

    public final FloatBuffer buffer;

    public VertexBuffer(float[] data) {
        buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
    }

    public void setAttribute(int offset, int location, int size, int stride) {
        // offset counts floats, not bytes, while stride is in bytes. GL reads from the current
        // position, which is reset to 0 afterwards.
        buffer.position(offset);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(location);
        buffer.position(0);
    }

    public void update(float[] data, int offset, int count) {
        buffer.position(offset);
        // The same offset indexes both arrays. Example: offset 6, count 3 copies data[6..8] into
        // buffer slots 6..8.
        buffer.put(data, offset, count);
        buffer.position(0);
    }
}
