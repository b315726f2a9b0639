/*
 * Keeps one artwork's painting state on the CPU. checkAsync loads the region map, whose pixel
 * colors key the area list, plus a base bitmap and a working paint layer copied from it. Touches
 * arrive as normalized image coordinates: areaAt finds the area, then fill or beginStroke/strokeTo
 * record Stroke objects in order and paint them into the paint layer, clipped to that area's
 * pixels. undo rebuilds the paint layer from base by replaying the remaining strokes, and save
 * writes a snapshot of it in the background. Every drawing method needs a successful checkAsync
 * first.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import app.ads.ResultCallback;
import app.assets.FlagStore;
import app.assets.PatternLoader;
import app.assets.PurchaseRecord;
import app.task.ThreadPool;
import app.util.FilePaths;
import app.util.UiHelper;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.bean.color.ColorConfig;

import imaging.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一幅作品的绘画状态：图案（区域色图 + 区域表）、画笔参数，以及画过的记录（填色、笔画）与色层
 */
public class BrushLayer {

    public DrawRecord record;
    public String dir;
    public String fileName;
    public int drawId;
    /** 0 画笔, 1 油漆桶（工具栏默认选中）, 2 橡皮, 3 印章, 4 彩虹笔 */
    public int brushMode = 1;
    public String penAssetPath;
    public String shapePath;
    public boolean hasShape;
    /** 笔刷点间距（像素） */
    public float sizeScale = 2f;
    /**
     * Multiplies brushRadius in newStroke; with the defaults 10 and 2 a stroke gets radius 10
     * pixels.
     */
    public float scale = 2f;
    public float offset;
    public float brushRadius = 10f;
    public float[] areaColor = new float[4];
    public float[] defaultColor = {1f, 1f, 1f, 1f};
    public float[] currentColor = {0f, 0f, 0f, 1f};
    /**
     * Up to four RGBA colors from the color config; currentColor points at the first of these
     * arrays, not a copy.
     */
    public float[][] childColors = new float[4][4];
    public int childColorCount = 1;
    /**
     * Shared by each new non-erasing stroke. applyColorInfo replaces the array rather than editing
     * it, so recorded strokes keep their colors when undo replays them.
     */
    public int[] paintColors = {Color.BLACK};
    public ColorConfig.ColorInfoItemBean colorInfo;

    /**
     * Each pixel holds the areaColorARGB of its area and is transparent outside all areas;
     * hit-testing and clipping both read it.
     */
    public Bitmap regionMap;
    /**
     * Holds the progress loaded at start, or a blank bitmap. undo resets the paint layer from it.
     */
    public Bitmap base;
    public Bitmap paintLayer;
    public List<AreaItem> areas;
    /**
     * Every fill and stroke in drawing order; its size drives both undo and the replay duration.
     */
    public ArrayList<Stroke> strokes = new ArrayList<>();
    public Stroke stroke;

    /** 一次填色（无点）或一笔 */
    public static class Stroke {
        public AreaItem area;
        public int[] colors;
        public float radius;
        public ArrayList<float[]> points = new ArrayList<>();
    }

    public BrushLayer(DrawRecord record, String dir) {
        this.record = record;
        this.dir = dir;
        this.drawId = record.hadDrawId;
        this.fileName = FilePaths.getPath6(dir);
    }

    /**
     * Runs on the thread pool. The UI-thread callback gets false when either the area list or the
     * region map fails to load, and base and paintLayer then stay unset.
     */
    public void checkAsync(ResultCallback<Boolean> callback) {
        ThreadPool.getInstance().execute(() -> {
            areas = PatternLoader.getInstance().getAreas(drawId, dir);
            regionMap = BitmapLoader.decodeFile(FilePaths.getPath4(dir));
            boolean ok = areas != null && regionMap != null;
            if (ok) {
                Bitmap saved = BitmapLoader.decodeFile(FilePaths.rightJinduPath(dir, record.ColorDrawId));
                // Decoded bitmaps may be immutable, so saved progress is copied into a mutable
                // bitmap. Without saved progress, a transparent bitmap the size of the region map
                // is used.
                base = saved != null ? saved.copy(Bitmap.Config.ARGB_8888, true)
                        : Bitmap.createBitmap(regionMap.getWidth(), regionMap.getHeight(), Bitmap.Config.ARGB_8888);
                paintLayer = base.copy(Bitmap.Config.ARGB_8888, true);
            }
            UiHelper.runOnUiThread(() -> callback.onResult(ok));
        });
    }

    public float getScale() {
        // Width over height, e.g. a 1024 x 768 region map gives about 1.333.
        return regionMap.getWidth() / (float) regionMap.getHeight();
    }

    public boolean isShapeMode() {
        return brushMode == 3;
    }

    public boolean hasMultipleSteps() {
        return !strokes.isEmpty();
    }

    public void applyColorInfo(ColorConfig.ColorInfoItemBean item) {
        colorInfo = item;
        // An empty childColor leaves the previous colors in place.
        if (!TextUtils.isEmpty(item.childColor)) {
            String[] colors = item.childColor.split(",");
            // childColors has four slots, so extra entries are ignored.
            childColorCount = Math.min(4, colors.length);
            paintColors = new int[childColorCount];
            for (int i = 0; i < childColorCount; i++) {
                // Color.parseColor throws on a malformed entry.
                paintColors[i] = Color.parseColor(colors[i].trim());
                childColors[i] = toRgba(paintColors[i]);
            }
            currentColor = childColors[0];
        }
        // Shape stamping needs both color type 3 and a shape asset path.
        hasShape = item.colorType == 3 && !TextUtils.isEmpty(item.shapeAssetsPath);
        shapePath = item.shapeAssetsPath;
    }

    public void applyAreaColor(AreaItem area) {
        areaColor = toRgba(area.areaColorARGB);
        area.currentSelectColor = colorInfo;
    }

    public static float[] toRgba(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f};
    }

    /** 图片归一化坐标处的区域 */
    public AreaItem areaAt(float u, float v) {
        // u and v run 0..1 and are scaled by width-1 and height-1, so 1.0 lands on the last pixel.
        int pixel = regionMap.getPixel((int) (u * (regionMap.getWidth() - 1)), (int) (v * (regionMap.getHeight() - 1)));
        // Transparent pixels belong to no area. Otherwise the first area whose key color equals
        // the pixel is returned, or null if none matches.
        if (pixel != Color.TRANSPARENT) {
            for (AreaItem item : areas) {
                if (item.areaColorARGB == pixel) return item;
            }
        }
        return null;
    }

    public void fill(AreaItem area) {
        // A fill is a stroke with no points; draw then covers its whole bounding box.
        Stroke fill = newStroke(area);
        strokes.add(fill);
        draw(fill);
    }

    public void beginStroke(AreaItem area, float u, float v) {
        stroke = newStroke(area);
        strokes.add(stroke);
        addPoint(u * regionMap.getWidth(), v * regionMap.getHeight());
    }

    /** 按点间距 sizeScale 补点到 (u, v) */
    public void strokeTo(float u, float v) {
        float[] last = stroke.points.get(stroke.points.size() - 1);
        float x = u * regionMap.getWidth(), y = v * regionMap.getHeight();
        // Number of points that keeps them about sizeScale pixels apart, with spacing floored at
        // 1. From (10, 10) to (16, 18) the distance is 10, so spacing 2 adds five points at fifths
        // of the way. Below the spacing, steps is 0 and nothing is added, so the next move is
        // measured from the same last point.
        int steps = (int) (Math.hypot(x - last[0], y - last[1]) / Math.max(1f, sizeScale));
        for (int i = 1; i <= steps; i++) {
            addPoint(last[0] + (x - last[0]) * i / steps, last[1] + (y - last[1]) * i / steps);
        }
    }

    public Stroke newStroke(AreaItem area) {
        Stroke s = new Stroke();
        s.area = area;
        // The eraser paints transparent; other modes share the current paintColors array.
        s.colors = brushMode == 2 ? new int[]{Color.TRANSPARENT} : paintColors;
        // Half the scaled brush size, at least 1; e.g. 10 * 2 / 2 = 10.
        s.radius = Math.max(1f, brushRadius * scale / 2f);
        return s;
    }

    public void addPoint(float x, float y) {
        stroke.points.add(new float[]{x, y});
        dot(stroke, (int) x, (int) y);
    }

    public void draw(Stroke s) {
        // Point-less strokes offer every pixel of the area's bounding box, clipped to the bitmap,
        // to paint, which keeps only the area's own pixels.
        if (s.points.isEmpty()) {
            AreaItem a = s.area;
            for (int y = Math.max(0, a.ly); y <= Math.min(a.ry, regionMap.getHeight() - 1); y++) {
                for (int x = Math.max(0, a.lx); x <= Math.min(a.rx, regionMap.getWidth() - 1); x++) {
                    paint(s, x, y);
                }
            }
        }
        for (float[] p : s.points) {
            dot(s, (int) p[0], (int) p[1]);
        }
    }

    public void dot(Stroke s, int cx, int cy) {
        // The radius is truncated, so 2.9 draws a disc of radius 2; a pixel counts when its
        // squared distance is at most r*r.
        int r = (int) s.radius;
        for (int y = Math.max(0, cy - r); y <= Math.min(cy + r, regionMap.getHeight() - 1); y++) {
            for (int x = Math.max(0, cx - r); x <= Math.min(cx + r, regionMap.getWidth() - 1); x++) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) paint(s, x, y);
            }
        }
    }

    /** 只画在该笔所在区域内；多色时按区域高度渐变 */
    public void paint(Stroke s, int x, int y) {
        if (regionMap.getPixel(x, y) != s.area.areaColorARGB) return;
        // Maps y's place within the area's height onto the color list. With three colors, ly 0, ry
        // 100 and y 75, t is 1.5, so colors 1 and 2 blend half and half. A single color gives t 0,
        // and max(1, ...) avoids dividing by zero for one-row areas.
        float t = s.colors.length == 1 ? 0f : (y - s.area.ly) / (float) Math.max(1, s.area.ry - s.area.ly) * (s.colors.length - 1);
        // Clamped so rows outside ly..ry still pick a valid color.
        int i = Math.max(0, Math.min((int) t, s.colors.length - 1));
        int color = ColorUtils.blendARGB(s.colors[i], s.colors[Math.min(i + 1, s.colors.length - 1)], Math.max(0f, Math.min(1f, t - i)));
        paintLayer.setPixel(x, y, color);
    }

    /** 撤销上一步 */
    public void undo() {
        // Expects at least one recorded stroke; the remaining strokes are redrawn in order, so the
        // cost grows with history length.
        strokes.remove(strokes.size() - 1);
        paintLayer = base.copy(Bitmap.Config.ARGB_8888, true);
        for (Stroke s : strokes) {
            draw(s);
        }
    }

    /** 清空画布 */
    public void clear() {
        strokes.clear();
        // Base is erased too, so progress loaded at start is gone and later undos rebuild from
        // blank.
        base.eraseColor(Color.TRANSPARENT);
        paintLayer.eraseColor(Color.TRANSPARENT);
    }

    /** 色层写入作品的 right_jindu.png，写入期间标记该路径 */
    public void save() {
        String path = FilePaths.rightJinduPath(dir, record.ColorDrawId);
        // An immutable snapshot is written, so painting that continues during the background write
        // does not change it.
        Bitmap copy = paintLayer.copy(Bitmap.Config.ARGB_8888, false);
        // The path goes to markUnlocked here on the calling thread, and to recordTimestamp on the
        // pool thread once the file is written.
        PurchaseRecord.getInstance().markUnlocked(path);
        FlagStore.getInstance().clearFlag(record.ColorDrawId);
        ThreadPool.getInstance().execute(() -> {
            BitmapLoader.saveToFile(copy, path);
            PurchaseRecord.getInstance().recordTimestamp(path);
        });
    }

    /** 线稿（不透明图）转为透明底线条：alpha = 255 - 蓝色通道 */
    public void convertBlueToAlpha(String path) {
        Bitmap src = BitmapLoader.decodeFile(path);
        // Missing files and images that already carry alpha are left as they are.
        if (src == null || src.hasAlpha()) return;
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // RGB becomes black and alpha is 255 minus blue: a black line pixel gets 255 and a
            // white background gets 0.
            pixels[i] = (255 - Color.blue(pixels[i])) << 24;
        }
        BitmapLoader.saveToFile(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), path);
    }

    public void releaseBase() {
        // After this, checkAsync has to run again before any drawing method is used.
        regionMap = null;
        base = null;
        paintLayer = null;
        strokes.clear();
    }
}
