/*
 * Static GL helpers that compile shaders and upload bitmaps to textures. They also convert
 * normalized image coordinates to GL coordinates, and view pixels back to image coordinates.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * GL 工具：着色器、纹理与坐标换算
 */
public class GlHelper {

    public static int compileShader(int type, String src) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, src);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static int createLinearTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Fills level 0 from the bitmap; the texture stays bound afterwards.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    public static void uploadBitmapToTexture(int texture, Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Replaces the whole image of an existing texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /** 图片归一化坐标 (0..1) 转 GL 坐标 (-1..1) */
    public static float toNdcX(float x) {
        return x * 2f - 1f;
    }

    public static float toNdcY(float y) {
        // Flipped because image y grows downward: 0 maps to 1 and 1 maps to -1.
        return 1f - y * 2f;
    }

    /**
     * 视图像素 (x, y) 落在画面四边形 inVertex（三角带：左下、右下、左上、右上）内时，
     * 按 inUV 插值出图片坐标写入 out，否则返回 null
     */
    public static float[] interpolateInView(float x, float y, int w, int h, float[] inVertex, float[] inUV, float[] out) {
        float nx = x / w * 2f - 1f;
        float ny = 1f - y / h * 2f;
        // Only corners 0 and 3 are read, so the quad must be axis-aligned. In a 1000 x 800 view
        // with a quad spanning x -0.8..0.8 and y -0.6..0.6, the center pixel (500, 400) gives tx =
        // ty = 0.5; with the view's UV, out is (0.5, 0.5).
        float tx = (nx - inVertex[0]) / (inVertex[6] - inVertex[0]);
        float ty = (ny - inVertex[1]) / (inVertex[7] - inVertex[1]);
        // Edges count as inside; anything beyond them yields null.
        if (tx < 0f || tx > 1f || ty < 0f || ty > 1f) {
            return null;
        }
        out[0] = inUV[0] + (inUV[6] - inUV[0]) * tx;
        out[1] = inUV[1] + (inUV[7] - inUV[1]) * ty;
        return out;
    }
}
