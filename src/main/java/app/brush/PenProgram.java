/*
 * Compiles and links a GL program for point-sprite pen strokes from two shader assets, looks up
 * its uniform and attribute slots once, and holds the brush texture loaded from the layer's asset
 * path. Callers read the attribute slots through the getters to set vertex pointers, then call use
 * to bind the program, matrix, texture unit 0 and two size uniforms, and then setTime. Texture
 * reloads are deferred: markTextureDirty sets a flag, and the next use clears it and re-uploads
 * the bitmap into the existing texture, inside a call that already issues GL commands.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.assets.AssetLoader;
import app.gl.filter.BrushLayer;
import app.gl.filter.GlHelper;

import com.model.base.BaseApp;

public class PenProgram {

  public final int program;
  public final int matrixLocation;
  public final int timeLocation;
  public final int positionLocation;
  public final int colorLocation;
  public final int sizeLocation;
  public final int angleLocation;
  public final int textureLocation;
  public final int fboSizeLocation;
  public final int maskSizeLocation;
  /**
   * Set by markTextureDirty and cleared by use just before it re-uploads.
   */
  public boolean textureDirty;
  /**
   * Texture name assigned by loadTexture; uploadTexture writes into this same name rather than
   * creating a new one.
   */
  public int texture;
  public final BrushLayer config;

  /**
   * Must run with a current GL context, since it compiles shaders, links and creates a texture.
   * The context argument is not read; assets are read through BaseApp's activity.
   */
  public PenProgram(Context context, BrushLayer config) {
    this.config = config;
    String vertexShaderSource =
      AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.getActivity(), "glsl/gl_pen.vsh");
    String fragmentShaderSource =
      AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.getActivity(), "glsl/gl_pen.fsh");

    int vertexShader = GlHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
    int fragmentShader = GlHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

    program = GLES20.glCreateProgram();
    GLES20.glAttachShader(program, vertexShader);
    GLES20.glAttachShader(program, fragmentShader);
    GLES20.glLinkProgram(program);
    int[] linkStatus = new int[1];
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
    // On link failure the program is deleted and the info log goes into the exception, so no
    // half-built instance is returned.
    if (linkStatus[0] != GLES20.GL_TRUE) {
      String infoLog = GLES20.glGetProgramInfoLog(program);
      GLES20.glDeleteProgram(program);
      String errorMessage = GLES20.glGetShaderInfoLog(program);
      throw new RuntimeException("Could not link program: " + infoLog
              + " errorMessage=" + errorMessage);
    }

    // A name the shaders lack yields -1, and GL silently ignores uniform writes to location -1.
    matrixLocation = GLES20.glGetUniformLocation(program, "matrix");
    timeLocation = GLES20.glGetUniformLocation(program, "fTime");
    positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    colorLocation = GLES20.glGetAttribLocation(program, "bgColor");
    sizeLocation = GLES20.glGetAttribLocation(program, "fParticleSize");
    angleLocation = GLES20.glGetAttribLocation(program, "fParticleAngle");
    textureLocation = GLES20.glGetUniformLocation(program, "fUnitTexture");
    fboSizeLocation = GLES20.glGetUniformLocation(program, "vFboSize");
    maskSizeLocation = GLES20.glGetUniformLocation(program, "vMaskSize");
    texture = loadTexture();
  }

  /**
   * Creates a new linear-filtered texture and recycles the bitmap once it is uploaded. If the
   * bitmap is null or recycled, the current field value comes back unchanged, which is 0 during
   * construction.
   */
  public int loadTexture() {
    Bitmap bitmap = AssetLoader.getInstance().loadBitmapFromAsset(BaseApp.getActivity(), config.penAssetPath);
    if (bitmap != null && !bitmap.isRecycled()) {
      texture = GlHelper.createLinearTexture(bitmap);
      bitmap.recycle();
    }
    return texture;
  }

  public void markTextureDirty() {
    textureDirty = true;
  }

  public void uploadTexture() {
    Bitmap bitmap = AssetLoader.getInstance().loadBitmapFromAsset(BaseApp.getActivity(), config.penAssetPath);
    if (bitmap != null && !bitmap.isRecycled()) {
      GlHelper.uploadBitmapToTexture(texture, bitmap);
      bitmap.recycle();
    }
  }

  public int getColorLocation() {
    return colorLocation;
  }

  public int getAngleLocation() {
    return angleLocation;
  }

  public int getSizeLocation() {
    return sizeLocation;
  }

  public int getPositionLocation() {
    return positionLocation;
  }

  /**
   * Writes to whichever program is current, so it must come after use.
   */
  public void setTime(float time) {
    GLES20.glUniform1f(timeLocation, time);
  }

  /**
   * glUseProgram must come first because the uniform writes below target the current program.
   * scaleXY feeds vFboSize and paintRate feeds vMaskSize.
   */
  public void use(float[] mvpMatrix, float scaleXY, float paintRate) {
    GLES20.glUseProgram(program);
    GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
    if (textureDirty) {
      textureDirty = false;
      uploadTexture();
    }
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    // The sampler reads unit 0, matching the glActiveTexture call above.
    GLES20.glUniform1i(textureLocation, 0);
    GLES20.glUniform1f(fboSizeLocation, scaleXY);
    GLES20.glUniform1f(maskSizeLocation, paintRate);
  }
}
