/*
 * Animates a reveal over masked areas: each queued item grows from its center point toward the
 * farthest corner of its area over its duration. Each item is drawn as a full quad with an area
 * color, a vertical gradient and optional loose powder texture. addAnimItem timestamps an item and
 * computes its radius before queuing it in pendingItems. drawItems binds the shared mask and
 * original textures once, then draws every pending item and drops those whose end time has passed,
 * with applyItemParams filling the shared color arrays and gradient fields just before each draw.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.text.TextUtils;

import app.assets.AppConfig;
import app.assets.AssetLoader;
import com.app.newziyou.aebn.RadiusInfo;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.bean.color.ColorConfig;
import com.model.base.BaseApp;

import java.util.concurrent.CopyOnWriteArrayList;

public class WhiteAnimFilter extends GlFilterBase {
    public int maskTextureHandle;
    public int whiteFboHandle;
    public int whiteOrgTextureHandle;
    public int useWhiteFboHandle;
    // loose powder uniforms
    public int useLoosePowderHandle;
    public int looseTextureHandle;
    public int selectMaskColorHandle;
    // gradient uniforms
    public int startYHandle;
    public int endYHandle;
    public int sourceHeightHandle;
    public int colorsHandle;
    public int gradientColorCountHandle;
    public int owhHandle;
    public int centerPointHandle;
    public int centerRHandle;
    public int progressHandle;

    // scratch array reused by parseColorToFloats
    public float[] selectMaskColorArray = new float[]{0f, 0f, 0f, 0f};

    /**
     * RGBA of the current item's area color, refilled by applyItemParams before each draw.
     */
    public float[] areaColorArray = new float[]{0f, 0f, 0f, 0f};
    // default gradient: four opaque black RGBA colors
    public float[] identityMatrixArray = new float[]{0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f};
    /**
     * Gradient colors sent to the shader as four vec4 values; applyColors resets it to the black
     * defaults, then writes one RGBA slot per parsed color.
     */
    public float[] colorMatrixArray = new float[]{0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f,

            0f, 0f, 0f, 1f};
    public int looseTextureId;

    public String assetsPath = "";
    /**
     * Band values copied from an item's verticalRange; centerRValue ends up in the sourceHeight
     * uniform.
     */
    public float startYValue;
    public float endYValue;
    public float centerRValue;
    /**
     * Number of gradient colors last parsed by applyColors; it keeps its old value when an item
     * has no child colors.
     */
    public int gradientColorCount = 1;
    public WhiteAnimFilter(BrushLayer brush) {
        super(brush);
    }

    /**
     * Copy-on-write lists let drawItems iterate a snapshot while items are added. finishedItems
     * only holds items between the end of a draw loop and their removal from pendingItems.
     */
    public CopyOnWriteArrayList<RadiusInfo> pendingItems = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<RadiusInfo> finishedItems = new CopyOnWriteArrayList<>();

    /**
     * Mutates the item: it sets start and end time from the wall clock and the duration, and
     * stores in r the radius that reaches every corner of the area in normalized coordinates.
     */
    public void addAnimItem(RadiusInfo item) {
        AreaItem areaItem = item.selectItemBean;
        item.startTime = System.currentTimeMillis();
        item.endTime = item.startTime + item.duration;
        // area corners normalized by the area size
        float lx = areaItem.lx / (areaItem.w * 1.0f);
        float ly = areaItem.ly / (areaItem.h * 1.0f);

        float rx = areaItem.rx / (areaItem.w * 1.0f);
        float ry = areaItem.ry / (areaItem.h * 1.0f);
        float[] centerPoint = item.centerPoint;
        float cx = centerPoint[0];
        float cy = centerPoint[1];

        // radius: distance from the center to the farthest corner
        double max1 = Math.max(distance(lx, ly, cx, cy), distance(rx, ry, cx, cy));
        double max2 = Math.max(max1, distance(rx, ly, cx, cy));
        double max = Math.max(max2, distance(lx, ry, cx, cy));
        item.r = max;

        pendingItems.add(item);
    }

    /**
     * Returns with the previous gradient intact when no color is selected. Otherwise the defaults
     * are restored first, so fewer colors leave the remaining slots black.
     */
    public final void applyColors(AreaItem areaItem) {
        ColorConfig.ColorInfoItemBean currentSelectColor = areaItem.currentSelectColor;
        if (currentSelectColor == null) {
            return;
        }
        String childColor = currentSelectColor.childColor;
        System.arraycopy(identityMatrixArray, 0, colorMatrixArray, 0, identityMatrixArray.length);
        if (TextUtils.isEmpty(childColor)) {
            return;
        }
        // Colors are comma-separated; color i fills floats 4i to 4i+3, and the array has room for
        // four.
        String[] split = childColor.split(",");
        gradientColorCount = split.length;
        for (int i = 0; i < split.length; i++) {
            String color = split[i];
            float[] colorsValue = parseColorToFloats(color);
            System.arraycopy(colorsValue, 0, colorMatrixArray, i * 4, colorsValue.length);

        }

    }

    /**
     * @param hexColor color string accepted by Color.parseColor
     * @return float[0] red
     * float[1] green
     * float[2] blue
     * float[3] alpha
     */
    public final float[] parseColorToFloats(String hexColor) {
        // The returned array is the shared scratch buffer and is overwritten by the next call, so
        // callers copy it right away, as applyColors does. An empty string returns it unchanged.
        float[] colorArray = selectMaskColorArray;
        if (TextUtils.isEmpty(hexColor)) {
            return colorArray;
        }

        int color = Color.parseColor(hexColor);

        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);


        // the shader expects channels in 0.0 .. 1.0
        colorArray[0] = red / 255f;
        colorArray[1] = green / 255f;
        colorArray[2] = blue / 255f;
        colorArray[3] = alpha / 255f;
        return colorArray;


    }


    /**
     * Only pending items are dropped; finishedItems is already emptied at the end of each
     * drawItems.
     */
    public void clearItems() {
        if (pendingItems != null) {
            pendingItems.clear();
        }
    }


    /**
     * Euclidean distance, computed in float before the square root.
     */
    public double distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2, dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns true once the item's end time is reached; a finished item is still drawn this frame,
     * with progress 1 and radius 2.
     */
    public boolean drawAnimItem(RadiusInfo item) {
        applyItemParams(item);
        if (brush.hasShape) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, looseTextureId);
            GLES20.glUniform1i(looseTextureHandle, 3);
        }
        double progress = 1f;
        long endTime = item.endTime;
        float rValue = 2f;
        boolean isFinish = false;
        // Progress is the elapsed fraction of the duration: start 1000 ms, end 1500 ms and now
        // 1250 ms give 0.5.
        if (endTime > System.currentTimeMillis()) {
            progress = ((System.currentTimeMillis() - item.startTime) / ((item.endTime - item.startTime) * 1.0d));
            rValue = (float) item.r;
        } else {
            isFinish = true;
        }

        // These values were just filled by applyItemParams for this item.
        GLES20.glUniform4fv(selectMaskColorHandle, 1, areaColorArray, 0);

        GLES20.glUniform4fv(colorsHandle, 4, colorMatrixArray, 0);
        GLES20.glUniform1i(gradientColorCountHandle, gradientColorCount);

        GLES20.glUniform1f(startYHandle, startYValue);
        GLES20.glUniform1f(endYHandle, endYValue);
        GLES20.glUniform1f(sourceHeightHandle, centerRValue);
        GLES20.glUniform1f(useLoosePowderHandle, brush.hasShape ? 1.0f : 0.0f);
        GLES20.glUniform1f(owhHandle, brush.getScale());
        GLES20.glUniform2fv(centerPointHandle, 1, item.centerPoint, 0);
        GLES20.glUniform1f(centerRHandle, rValue);
        GLES20.glUniform1f(progressHandle, (float) progress);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        return isFinish;
    }

    public final String loadVertexShader() {
        return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.getActivity(), "glsl/com_base_gl_fbo_v.vsh");
    }

    /**
     * Picks between two fragment shaders by comparing brush.drawId with a fixed threshold, so
     * brush must be set before initProgram.
     */
    public final String loadFragmentShader() {
        // newer drawings use the new fragment shader
        if (brush.drawId > 902688) {
            return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.getActivity(), "glsl/gl_mid_white_anim_new.fsh");
        }
        return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.getActivity(), "glsl/gl_mid_white_anim.fsh");
    }

    public boolean hasNoItems() {

        return pendingItems.isEmpty();
    }

    /**
     * Does nothing with an empty queue. Otherwise it binds the state shared by all items once and
     * lets drawAnimItem set per-item uniforms before each draw.
     */
    public void drawItems(float[] matrix, int touchTextureId, int orgTextureId) {
        if (pendingItems.isEmpty()) {
            return;
        }
        super.useProgram(matrix);
        // The texture parameters set below change the mask texture object itself and remain on it
        // after this pass.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, touchTextureId);
        // clamp the mask to its edges
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // nearest-neighbour sampling
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glUniform1i(maskTextureHandle, 0);


        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, orgTextureId);
        GLES20.glUniform1i(whiteOrgTextureHandle, 1);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureCoordBuffer);

        // Iteration runs over a snapshot of the list; finished items are gathered during the loop
        // and removed only after it.
        for (RadiusInfo item : pendingItems) {
            boolean flag = drawAnimItem(item);
            if (flag) {
                finishedItems.add(item);
            }
        }
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        // reset state so later passes are not affected

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glUseProgram(0);
        if (!finishedItems.isEmpty()) {
            pendingItems.removeAll(finishedItems);
            finishedItems.clear();
        }
    }


    /**
     * Must run with a current GL context before any draw. Uniform locations are looked up once;
     * names the chosen shader does not declare return -1, and uploads to them are ignored.
     */
    public void initProgram() {
        String vertexShader = loadVertexShader();
        String fragmentShader = loadFragmentShader();
        super.createProgram(vertexShader, fragmentShader);
        maskTextureHandle = GLES20.glGetUniformLocation(program, "uTextureMask");
        whiteFboHandle = GLES20.glGetUniformLocation(program, "uTextureWhiteFBO");
        whiteOrgTextureHandle = GLES20.glGetUniformLocation(program, "uTextureWhiteOrg");
        useWhiteFboHandle = GLES20.glGetUniformLocation(program, "uUseWhiteFBO");


        useLoosePowderHandle = GLES20.glGetUniformLocation(program, "uUseloosePowder");


        looseTextureHandle = GLES20.glGetUniformLocation(program, "uTextureLoosePowder");

        selectMaskColorHandle = GLES20.glGetUniformLocation(program, "uSelectMaskColor");


        startYHandle = GLES20.glGetUniformLocation(program, "startY");
        endYHandle = GLES20.glGetUniformLocation(program, "endY");
        sourceHeightHandle = GLES20.glGetUniformLocation(program, "sourceHeight");
        colorsHandle = GLES20.glGetUniformLocation(program, "colors");
        gradientColorCountHandle = GLES20.glGetUniformLocation(program, "gradientColorCount");

        owhHandle = GLES20.glGetUniformLocation(program, "owh");

        centerPointHandle = GLES20.glGetUniformLocation(program, "centerPoint");

        centerRHandle = GLES20.glGetUniformLocation(program, "centerR");
        progressHandle = GLES20.glGetUniformLocation(program, "progress");

        // load the configured loose powder texture
        this.assetsPath = AppConfig.getInstance().getSelectedPowder().assetsPath;

        // If the bitmap cannot be loaded, looseTextureId keeps its previous value, 0 on the first
        // run.
        Bitmap bitmap = AssetLoader.getInstance().loadBitmapFromAsset(BaseApp.app(), this.assetsPath);


        if (bitmap != null && !bitmap.isRecycled()) {
            looseTextureId = GlHelper.createLinearTexture(bitmap);
            bitmap.recycle();
        }


    }

    /**
     * Refreshes the existing loose powder texture in place when the brush's shape path differs
     * from the one last loaded; requires initProgram to have created looseTextureId.
     */
    public void reloadAssetTexture() {
        if (brush.hasShape && !TextUtils.isEmpty(brush.shapePath) && !brush.shapePath.equals(assetsPath)) {
            this.assetsPath = brush.shapePath;
            Bitmap bitmap = AssetLoader.getInstance().loadBitmapFromAsset(BaseApp.app(), assetsPath);
            if (bitmap != null && !bitmap.isRecycled()) {
                GlHelper.uploadBitmapToTexture(looseTextureId, bitmap);
                bitmap.recycle();
            }
        }
    }

    /**
     * Ignores items without an area. Area color channels are scaled from 0 to 255 down to 0 to 1,
     * so an alpha of 128 gives about 0.502.
     */
    public void applyItemParams(RadiusInfo item) {
        if (item == null || item.selectItemBean == null) {
            return;
        }
        AreaItem selectItemBean = item.selectItemBean;
        areaColorArray[0] = Color.red(selectItemBean.areaColorARGB) / 255f;
        areaColorArray[1] = Color.green(item.selectItemBean.areaColorARGB) / 255f;
        areaColorArray[2] = Color.blue(item.selectItemBean.areaColorARGB) / 255f;
        areaColorArray[3] = Color.alpha(item.selectItemBean.areaColorARGB) / 255f;
        applyColors(item.selectItemBean);


        // verticalRange needs at least three entries: index 0 is the value sent as sourceHeight, 1
        // is startY and 2 is endY. Shorter arrays leave the previous item's values in place.
        if (item.verticalRange != null && item.verticalRange.length > 2) {
            centerRValue = item.verticalRange[0];

            startYValue = item.verticalRange[1];

            endYValue = item.verticalRange[2];


        }
    }
}
