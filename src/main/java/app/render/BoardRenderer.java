/*
 * Holds the camera and drawing state for the number-painting board. onSurfaceChanged fits the
 * image's aspect ratio into the view. setOffset, pan and flingFrame move the camera and clamp the
 * pan to -1..1, while applyZoomFrame and applyHighlightFrame set interpolated values without
 * clamping. project and unproject convert between 0..1 image fractions and clip coordinates with
 * the same formula in both directions. Labels, area ids and the touched count come from the
 * PhotoState, whose width and height are set by its load.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.app.newziyou.aebn.RadiusInfo;
import com.app.newziyou.bean.AreaItem;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 数绘棋盘渲染：相机（平移 pan 为图片坐标，缩放 scale）与绘制状态。
 * 图片点 p（CoordinateMapper.normalize 的坐标）在屏幕上的位置为 (p + pan) * scale * aspect。
 * 绘制本身只清屏（GL 在测试环境中不可用）。
 */
public class BoardRenderer implements GLSurfaceView.Renderer {

    public final PhotoState board;
    public float scale = 1f;
    public float panX, panY;
    public float aspectX = 1f, aspectY = 1f;
    public ArrayList items = new ArrayList();
    public AreaItem highlightItem;
    public float highlightAlpha;
    public RadiusInfo focusInfo;
    public boolean finalShown;

    public BoardRenderer(Context context, PhotoState board) {
        this.board = board;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(1f, 1f, 1f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // 图片按比例放入视图
        float viewRatio = width / (float) height;
        float imageRatio = board.width / (float) board.height;
        // Letterboxes the image: a wider view shrinks x and a taller view shrinks y. Example: a
        // 1000x2000 view (ratio 0.5) and a 1000x1000 image (ratio 1) give aspectX 1 and aspectY
        // 0.5. Before the board is loaded, width and height are 0, so the ratio is NaN, both tests
        // fail and both aspects become 1.
        aspectX = imageRatio < viewRatio ? imageRatio / viewRatio : 1f;
        aspectY = imageRatio > viewRatio ? viewRatio / imageRatio : 1f;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public float getFitScale() {
        return scale;
    }

    public float[] getCenter() {
        return new float[]{panX, panY};
    }

    public float[] getOffset() {
        return new float[]{panX, panY};
    }

    /**
     * Limits each component to -1..1 independently and leaves the fields untouched; clampPan
     * writes the result back.
     */
    public float[] clampOffset(float x, float y) {
        return new float[]{Math.max(-1f, Math.min(1f, x)), Math.max(-1f, Math.min(1f, y))};
    }

    // 以屏幕上的 (x, y) 为中心缩放到 newScale
    public void setOffset(float newScale, float x, float y) {
        // Keeps the image point under clip x fixed. That point is x/(scale*aspectX) - panX before
        // the zoom and x/(newScale*aspectX) - panX after it. Example: aspect 1, scale 1 to 2, x
        // 0.5: panX changes by 0.25 - 0.5 = -0.25, and (0.5 - 0.25) * 2 = 0.5 keeps the point in
        // place. scale is overwritten only after both pan lines have used the old value.
        panX += x / (newScale * aspectX) - x / (scale * aspectX);
        panY += y / (newScale * aspectY) - y / (scale * aspectY);
        scale = newScale;
        clampPan();
    }

    // fx、fy 为视图宽高的比例
    public void pan(float fx, float fy) {
        // A view-width fraction spans 2 clip units, and dividing by scale and aspect turns that
        // into image units. Example: fx 0.5 at scale 2, aspect 1 moves panX by 0.5.
        panX += fx * 2f / (scale * aspectX);
        panY += fy * 2f / (scale * aspectY);
        clampPan();
    }

    public final void clampPan() {
        float[] p = clampOffset(panX, panY);
        panX = p[0];
        panY = p[1];
    }

    public void flingFrame(float f, float sx, float sy, float ox, float oy) {
        // Linear step from the start pan (sx, sy) toward (ox, oy) at fraction f: f 0 gives the
        // start and f 1 the target, then the result is clamped.
        panX = sx + (ox - sx) * f;
        panY = sy + (oy - sy) * f;
        clampPan();
    }

    public void applyZoomFrame(float f, float fpx, float fpy, float px, float py, float fs, float ts) {
        // Interpolates pan and scale together by f; unlike flingFrame, this does not call
        // clampPan.
        panX = fpx + (px - fpx) * f;
        panY = fpy + (py - fpy) * f;
        scale = fs + (ts - fs) * f;
    }

    public void applyHighlightFrame(float f, float fpx, float fpy, float px, float py, float fs, float ts) {
        applyZoomFrame(f, fpx, fpy, px, py, fs, ts);
    }

    // 图片比例坐标 → 裁剪坐标
    public float[] project(float nx, float ny) {
        // With pan 0, scale 1 and aspect 1, the image centre (0.5, 0.5) maps to clip (0, 0).
        float[] p = CoordinateMapper.normalize(nx, ny);
        return new float[]{(p[0] + panX) * scale * aspectX, (p[1] + panY) * scale * aspectY};
    }

    // 裁剪坐标 → 图片比例坐标，落在图片外时返回 null
    public float[] unproject(float clipX, float clipY) {
        // Inverts project step by step: it undoes scale, aspect and pan, then the normalize
        // mapping, flipping y so that 0 is the top. Clip (0, 0) with no pan gives (0.5, 0.5).
        float nx = (clipX / (scale * aspectX) - panX) / 2f + 0.5f;
        float ny = 0.5f - (clipY / (scale * aspectY) - panY) / 2f;
        if (nx < 0 || nx > 1 || ny < 0 || ny > 1) return null;
        return new float[]{nx, ny};
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void reloadItems() {
        // Replaces the items with the board's current labels for the untouched areas of the group.
        setItems(new ArrayList(board.buildRenderItems()));
    }

    public int[] getIds() {
        List<AreaItem> areas = board.areas;
        int[] ids = new int[areas.size()];
        // Ids follow the order of board.areas; an empty area list gives an empty array.
        for (int i = 0; i < ids.length; i++) ids[i] = areas.get(i).identify;
        return ids;
    }

    public int getTouchedCount() {
        return board.paintInfo.touchedIds.size();
    }

    public void highlight(AreaItem item, float alpha) {
        highlightItem = item;
        highlightAlpha = alpha;
    }

    public void clearHighlight() {
        highlightItem = null;
    }

    // 点击色块后的填色扩散
    public void focus(RadiusInfo info) {
        // info.duration must be set before the call, because the end time is derived from it and
        // the current clock.
        info.startTime = System.currentTimeMillis();
        info.endTime = info.startTime + info.duration;
        focusInfo = info;
    }

    public void showFinal() {
        finalShown = true;
    }

    public void release() {
        // Drops the item list and the highlight and focus references; the bitmaps held by the
        // board are not touched here.
        items = new ArrayList();
        highlightItem = null;
        focusInfo = null;
    }
}
