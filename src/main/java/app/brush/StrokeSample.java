/*
 * Holds one queued sprite's position, colour, size and rotation; the position and colour array are
 * kept by reference, so later changes to them show up here.
 */
package app.brush;

import data.Vector3;

public class StrokeSample {
  public final Vector3 position;
  public final float[] color;
  public final float size;
  public final float angle;

  public StrokeSample(Vector3 position, float[] color, float size, float angle) {
    this.position = position;
    this.color = color;
    this.size = size;
    this.angle = angle;
  }
}
