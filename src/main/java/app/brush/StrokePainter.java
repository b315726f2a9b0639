/*
 * Turns stroke segments into queued point sprites for one brush layer and draws them with a
 * PenProgram. start must run first, since it creates the program and batch; until then drawPoint
 * and drawStroke return early, and draw needs both objects. drawStroke steps along a segment, maps
 * each step through GlHelper.interpolateInView, and queues the result via drawPoint, which
 * converts it to NDC. draw then binds the program with the seconds elapsed since start and flushes
 * the batch.
 */
package app.brush;

import app.gl.filter.BrushLayer;
import app.gl.filter.GlHelper;

import com.model.base.BaseApp;

import java.util.Random;

import data.Vector3;

public class StrokePainter {

  public final BrushLayer config;
  public StrokeBatch batch;
  public PenProgram pen;
  public long startTime;
  public float elapsed;
  /**
   * Built in the constructor with total 1, which gives two pairs.
   */
  public final double[][] rotations;
  public float[] point = new float[2];

  public StrokePainter(BrushLayer config) {
    this.config = config;
    rotations = buildRotations(1);
  }

  /**
   * In shape mode the rotation is a random whole degree from 0 to 359; otherwise it is 0.
   */
  public void drawPoint(float x, float y, float[] currentColor, float size) {
    if (batch == null) {
      return;
    }
    float glX = GlHelper.toNdcX(x);
    float glY = GlHelper.toNdcY(y);

    float rotation = 0;
    if (config.isShapeMode()) {
      Random random = new Random();
      rotation = random.nextInt(360);
    }
    Vector3 position = new Vector3(glX, glY, 0.0f);
    batch.addSprite(position, currentColor, size, rotation);
  }

  public void drawStroke(float x0, float y0, float x1, float y1,
                         final float[] currentColor, float particleSize,
                         int width, int height, float[] inVertex, float[] inUV, BrushLayer config) {
    if (batch == null) {
      return;
    }
    double dr = distance(x0, y0, x1, y1);

    // Spacing comes from this painter's own config, the shape mode from the given one.
    int end = (int) (dr / this.config.sizeScale);
    // Shape mode forces a single stamp at the start point.
    if (config.isShapeMode()) {
      end = 1;
    }

    if (end <= 1) {
      drawSegment(x0, y0, currentColor, particleSize, width, height, inVertex, inUV, config);
    } else if (end == 2) {
      drawSegment(x0, y0, currentColor, particleSize, width, height, inVertex, inUV, config);
      drawSegment(x1, y1, currentColor, particleSize, width, height, inVertex, inUV, config);
    } else {
      // With distance 10 and sizeScale 2, end is 5, so stamps fall at fractions 0, 0.2, 0.4, 0.6
      // and 0.8 of the segment, and x1,y1 itself is not stamped.
      for (int i = 0; i < end; ++i) {
        float x = x0 + (x1 - x0) * i / end;
        float y = y0 + (y1 - y0) * i / end;
        drawSegment(x, y, currentColor, particleSize, width, height, inVertex, inUV, config);
      }
    }

    // Rewrites the vertex buffer from the whole queue after every stroke, capped at the batch
    // capacity.
    batch.fillVertices();
  }

  public void drawSegment(float x, float y, float[] color, float particleSize,
                          int width, int height, float[] inVertex, float[] inUV, BrushLayer config) {

    // The colour comes from the passed layer's currentColor, not from the color argument. A null
    // result from interpolateInView queues nothing.
    float[] currentColor = config.currentColor;
    float[] bgRGB = GlHelper.interpolateInView(x, y, width, height, inVertex, inUV, point);
    if (bgRGB != null) {
      this.drawPoint(bgRGB[0], bgRGB[1], currentColor, particleSize);
    }
  }

  // Builds total * 2 (sin, cos) pairs for the angles i * PI / total, shifted back by PI / total.
  public double[][] buildRotations(int total) {
    // With total 1, d is (-1, 0) and the two pairs come out as (0, -1) and (0, 1), up to rounding.
    double[] d = new double[2];

    d[0] = Math.cos(Math.PI / total);
    d[1] = Math.sin(Math.PI / total);

    double[][] rotations = new double[total * 2][2];
    for (int i = 0; i < total * 2; i++) {
      double angle = Math.PI * i / total;
      double c = Math.cos(angle);
      double s = Math.sin(angle);
      double[] rotation = new double[2];
      rotation[0] = -d[1] * c + d[0] * s;
      rotation[1] = d[0] * c + d[1] * s;
      rotations[i] = rotation;
    }
    return rotations;
  }

  public double distance(float x1, float y1, float x2, float y2) {
    float dx = x1 - x2;
    float dy = y1 - y2;
    float v = dx * dx + dy * dy;
    return Math.sqrt(Math.abs(v));
  }

  public void markDirty() {
    if (pen != null) {
      pen.markTextureDirty();
    }
  }

  public void draw(float[] mvpMatrix, float scaleXY, float paintRate) {
    long curTime = System.nanoTime();
    // Nanoseconds are divided by 1e9, so fTime is in seconds since start.
    elapsed = (curTime - startTime) / 1000000000f;
    pen.use(mvpMatrix, scaleXY, paintRate);
    pen.setTime(elapsed);
    batch.fillAttributes(mvpMatrix, pen);
    batch.flush();
  }

  /**
   * Replaces the pen and batch on each call, so any previously queued samples are dropped.
   */
  public void start() {
    startTime = System.nanoTime();
    pen = new PenProgram(BaseApp.getActivity(), config);
    batch = new StrokeBatch();
  }

}
