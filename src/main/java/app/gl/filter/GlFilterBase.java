/*
 * Gives GL filters a shared full-screen quad, a program built from two shader sources, and the
 * handles needed to draw with it.
 */
package app.gl.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 全屏四边形 GL 滤镜基类
 */
public abstract class GlFilterBase {

    public final BrushLayer brush;
    public int program;
    public int positionHandle;
    public int textureCoordHandle;
    public int matrixHandle;
    /**
     * Triangle-strip corners bottom-left, bottom-right, top-left, top-right; the texture
     * coordinates below follow the same corners.
     */
    public FloatBuffer vertexBuffer = toBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public FloatBuffer textureCoordBuffer = toBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public GlFilterBase(BrushLayer brush) {
        this.brush = brush;
    }

    public static FloatBuffer toBuffer(float[] data) {
        // GL reads from direct, native-order storage at four bytes per float. The position is
        // reset to 0 so reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public int createProgram(String vs, String fs) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, GlHelper.compileShader(GLES20.GL_VERTEX_SHADER, vs));
        GLES20.glAttachShader(program, GlHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fs));
        GLES20.glLinkProgram(program);
        // The shaders must declare vPosition, vCoord and vMatrix; a missing name yields -1.
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "vCoord");
        matrixHandle = GLES20.glGetUniformLocation(program, "vMatrix");
        return program;
    }

    public void useProgram(float[] mvp) {
        // Needs createProgram to have run on the current GL context.
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvp, 0);
    }
}
