/*
 * Collects point sprites for a stroke and draws them as GL_POINTS from an interleaved layout of 8
 * floats per vertex. addSprite queues samples at the front of pendingSprites, and fillVertices
 * writes up to capacity of them into the buffer. After that, fillAttributes binds the layout and
 * flush draws count points.
 */
package app.brush;

import android.opengl.GLES20;

import buffer.VertexBuffer;

import data.Vector3;

import java.util.ArrayList;

public class StrokeBatch {

  /**
   * Arrays are sized from this value at construction, so raising it later does not grow them.
   */
  public int capacity = 256;
  public float[] vertexData = new float[capacity * 8];
  public final VertexBuffer buffer = new VertexBuffer(new float[capacity * 8]);
  public int count;
  public ArrayList<StrokeSample> activeSprites = new ArrayList<>();
  public ArrayList<StrokeSample> pendingSprites = new ArrayList<>();

  public void addSprite(Vector3 position, float[] color, float size, float angle) {
    // Inserting at index 0 puts the newest sample first, so once there are more than capacity
    // samples, the oldest ones are left out.
    pendingSprites.add(0, new StrokeSample(position, color, size, angle));
  }

  public int fillAttributes(float[] mvpMatrix, PenProgram program) {
    // The stride is 32 bytes (8 floats of 4 bytes each), and 0, 3, 6 and 7 are float offsets
    // within each vertex.
    buffer.setAttribute(0, program.getPositionLocation(), 3, 8 * Float.BYTES);
    buffer.setAttribute(3, program.getColorLocation(), 3, 8 * Float.BYTES);
    buffer.setAttribute(6, program.getSizeLocation(), 1, 8 * Float.BYTES);
    buffer.setAttribute(7, program.getAngleLocation(), 1, 8 * Float.BYTES);
    return 7;
  }

  /**
   * Swaps the lists and then draws the count written by the last fillVertices. The swapped-out
   * list is cleared, so the queued samples end up in activeSprites and the next addSprite starts
   * from an empty queue.
   */
  public void flush() {
    ArrayList<StrokeSample> temp = activeSprites;
    activeSprites = pendingSprites;
    pendingSprites = temp;

    if (count > 0) {
      GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
    }
    pendingSprites.clear();
  }

  public void fillVertices() {
    count = pendingSprites.size();
    if (count > capacity) {
      count = capacity;
    }
    for (int i = 0; i < count; ++i) {
      StrokeSample sprite = pendingSprites.get(i);
      writeVertex(i, sprite.position, sprite.color, sprite.size, sprite.angle);
    }
  }

  // Each vertex holds position (3), color (3), size (1) and angle (1).
  public void writeVertex(int index, Vector3 position, float[] color, float size, float angle) {
    // For example, index 2 starts at float 16 and pushes floats 16 to 23 to the buffer.
    int offset = index * 8;
    vertexData[offset++] = position.x;
    vertexData[offset++] = position.y;
    vertexData[offset++] = position.z;
    vertexData[offset++] = color[0];
    vertexData[offset++] = color[1];
    vertexData[offset++] = color[2];
    vertexData[offset++] = size;
    vertexData[offset++] = angle;
    buffer.update(vertexData, index * 8, 8);
  }

}
