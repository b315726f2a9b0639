/*
 * Composites a background and a foreground texture through a mask in one full-quad draw. The
 * result is colored by brush mode with a flat color, a fixed white, or a vertical gradient of up
 * to four colors. initProgram must run first, with a current GL context: it compiles the shaders,
 * caches every uniform location in the handle fields and builds the loose powder texture that
 * drawMix samples on unit 3. setParams stores the gradient band that only mode 3 uses, and
 * reloadShapeTexture refreshes the loose powder texture when the brush's shape path changes.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import app.assets.AppConfig;
import app.assets.AssetLoader;
import com.model.base.BaseApp;

public class TumoMixFilter extends GlFilterBase {
    public int maskTextureHandle;
    public int fboBgHandle;
    public int fboFgHandle;
    public int clickColorHandle;
    public int selectMaskColorHandle;
    public int looseTextureHandle;
    public int owhHandle;

    public int useLoosePowderHandle;

    public int gradientColorCountHandle;
    /**
     * Gradient inputs written by setParams; drawMix reads them only in brush mode 3, where xValue
     * becomes sourceHeight and yValue minus or plus zValue become the band limits.
     */
    public float xValue;

    public float yValue;
    public float zValue;
    public int startYHandle;
    public int endYHandle;
    public int sourceHeightHandle;
    public int colorsHandle;
    /**
     * Loose powder texture id.
     */
    public int looseTextureId;

    /**
     * Asset path the loose powder texture was last built from; reloadShapeTexture compares against
     * it to skip uploading the same image again.
     */
    public String shapeAssetPath = "";
    public TumoMixFilter(BrushLayer brush) {
        super(brush);
    }

    /**
     * Four opaque white RGBA entries, assigned to activeColors in mode 2.
     */
    public float[] defaultClickColors = new float[]{1f, 1f, 1f, 1f,

            1f, 1f, 1f, 1f,

            1f, 1f, 1f, 1f,

            1f, 1f, 1f, 1f};
    public float[] activeColors = new float[]{0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f};

    /**
     * Concatenates the rows in order, row 0 first, so two rows of four floats give eight floats;
     * an empty input yields an empty array.
     */
    public float[] flattenColors(float[][] colors) {
        int totalLength = 0;
        for (float[] c : colors) {
            totalLength += c.length;
        }
        float[] flat = new float[totalLength];
        int index = 0;
        for (float[] c : colors) {
            for (float v : c) {
                flat[index++] = v;
            }
        }
        return flat;
    }

    public final String loadVertexShader() {
        return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.getActivity(), "glsl/com_base_gl_fbo_v.vsh");
    }

    public final String loadFragmentShader() {
        return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.getActivity(), "glsl/gl_tumo_mix_fbo.fsh");
    }

    /**
     * Texture units are fixed: 0 background, 1 foreground, 2 mask, 3 loose powder, and each
     * sampler uniform is pointed at its unit. It uses the handles cached by initProgram, so it
     * must not run before it.
     */
    public void drawMix(float[] matrix, int touchTextureId, int fboBgId, int fboFgId, float trans) {
        super.useProgram(matrix);

        // unit 0: background
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboBgId);
        GLES20.glUniform1i(fboBgHandle, 0);
        // unit 1: foreground
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboFgId);
        GLES20.glUniform1i(fboFgHandle, 1);
        // unit 2: mask
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, touchTextureId);


        GLES20.glUniform1i(maskTextureHandle, 2);

        GLES20.glUniform4fv(selectMaskColorHandle, 1, brush.areaColor, 0);

        int brushMode = brush.brushMode;
        // Mode 2 paints with brush.defaultColor as a single color and does not write the gradient
        // band or colors uniforms.
        if (brushMode == 2) {
            activeColors = defaultClickColors;
            GLES20.glUniform4fv(clickColorHandle, 1, brush.defaultColor, 0);
            GLES20.glUniform1i(gradientColorCountHandle, 1);
        } else if (brushMode == 3) {
            activeColors = flattenColors(brush.childColors);
            GLES20.glUniform1f(startYHandle, yValue - zValue);
            GLES20.glUniform1f(endYHandle, yValue + zValue);
            GLES20.glUniform1f(sourceHeightHandle, xValue);
            GLES20.glUniform4fv(colorsHandle, 4, activeColors, 0);

            GLES20.glUniform4fv(clickColorHandle, 1, brush.currentColor, 0);
            GLES20.glUniform1i(gradientColorCountHandle, brush.childColorCount);
        } else {
            activeColors = flattenColors(brush.childColors);
            GLES20.glUniform4fv(clickColorHandle, 1, brush.currentColor, 0);
            GLES20.glUniform1i(gradientColorCountHandle, 1);
        }


        // Loose powder applies only when the brush has a shape and is not in mode 2 or 4. The flag
        // uniform is written in both branches so a previous draw's value does not linger.
        if (brush.hasShape && brush.brushMode != 2 && brush.brushMode != 4) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, looseTextureId);
            GLES20.glUniform1i(looseTextureHandle, 3);
            // tell the shader to use the loose powder texture
            GLES20.glUniform1f(useLoosePowderHandle, 1.0f);
        } else {
            GLES20.glUniform1f(useLoosePowderHandle, 0.0f);
        }
        GLES20.glUniform1f(owhHandle, brush.getScale());


        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureCoordBuffer);
        // Four vertices drawn as a triangle strip cover the quad; each vertex is two floats, hence
        // the 8-byte stride.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // reset state so later passes are not affected

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        GLES20.glUseProgram(0);
    }


    /**
     * Compiles the program and caches uniform locations; a name the shader does not declare gives
     * -1, and GL ignores uploads to that location.
     */
    public void initProgram() {
        super.createProgram(loadVertexShader(), loadFragmentShader());
        maskTextureHandle = GLES20.glGetUniformLocation(program, "uTextureMask");
        fboBgHandle = GLES20.glGetUniformLocation(program, "fTextureFboBg");
        fboFgHandle = GLES20.glGetUniformLocation(program, "fTextureFboFg");
        clickColorHandle = GLES20.glGetUniformLocation(program, "clickColor");
        selectMaskColorHandle = GLES20.glGetUniformLocation(program, "fSelectMaskColor");
        looseTextureHandle = GLES20.glGetUniformLocation(program, "fTextureLoosePowder");
        owhHandle = GLES20.glGetUniformLocation(program, "owh");
        useLoosePowderHandle = GLES20.glGetUniformLocation(program, "uUseloosePowder");
        gradientColorCountHandle = GLES20.glGetUniformLocation(program, "gradientColorCount");
        colorsHandle = GLES20.glGetUniformLocation(program, "colors");

        startYHandle = GLES20.glGetUniformLocation(program, "startY");
        endYHandle = GLES20.glGetUniformLocation(program, "endY");
        sourceHeightHandle = GLES20.glGetUniformLocation(program, "sourceHeight");
        // load the shape texture, falling back to loosepowder/1.png

        shapeAssetPath = AppConfig.getInstance().getSelectedColorItem().shapeAssetsPath;
        // An empty path from the selected color item falls back to the bundled default image.
        if (TextUtils.isEmpty(shapeAssetPath)) {
            shapeAssetPath = "loosepowder/1.png";
        }

        Bitmap bitmap = AssetLoader.getInstance().loadBitmapFromAsset(BaseApp.app(), shapeAssetPath);

        // The bitmap is recycled once its pixels are in the GL texture; if loading fails,
        // looseTextureId keeps its previous value, 0 on the first run.
        if (bitmap != null && !bitmap.isRecycled()) {
            looseTextureId = GlHelper.createLinearTexture(bitmap);
            bitmap.recycle();
        }

    }


    /**
     * Argument order is y, z, x, unlike the field declaration order, so callers must pass them in
     * that order.
     */
    public void setParams(float yValue, float zValue, float xValue) {
        this.yValue = yValue;
        this.zValue = zValue;
        this.xValue = xValue;
    }

    /**
     * Reuses looseTextureId, so initProgram must have created it. Nothing is reloaded when the
     * brush has no shape, has an empty path, or has the same path as last time.
     */
    public void reloadShapeTexture() {
        // only reload when the shape path has changed
        if (brush.hasShape && !TextUtils.isEmpty(brush.shapePath) && !brush.shapePath.equals(shapeAssetPath)) {
            shapeAssetPath = brush.shapePath;
            Bitmap bitmap = AssetLoader.getInstance().loadBitmapFromAsset(BaseApp.app(), shapeAssetPath);
            if (bitmap != null && !bitmap.isRecycled()) {
                // overwrite the existing texture in place
                GlHelper.uploadBitmapToTexture(looseTextureId, bitmap);
                bitmap.recycle();
            }
        }
    }


}
