/*
 * Loads one level's source image, thumbnail and area list, then tracks which areas of the current
 * group are still untouched. load must succeed before width, height or the area lists are used.
 * updateTouch replaces the untouched list from a set of area ids, markSelected removes single
 * areas, and buildRenderItems turns what remains into number labels.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.game.Paths;
import app.material.OfflineMapManager;

import com.app.newziyou.bean.AreaItem;
import com.quarevio.aebn.HighlightSpot;
import com.quarevio.aebn.PaintInfo;
import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数绘棋盘数据：色块图（每个色块填充唯一的 areaColor，用于点击判定）、关卡图片与当前分组的色块
 */
public class PhotoState {

    public final MaterialEntity level;
    public final PaintInfo paintInfo;
    public final String sourcePath;
    public int width, height;
    public Bitmap original;
    public Bitmap thumb;
    public List<AreaItem> areas;
    public List<AreaItem> nextTouchItems = new ArrayList<>();
    public boolean ready;

    public PhotoState(MaterialEntity level, PaintInfo paintInfo) {
        this.level = level;
        this.paintInfo = paintInfo;
        // The path is derived from the level id once, and load reads every file relative to it.
        this.sourcePath = Paths.getNumberSourcePath(level.id);
    }

    public boolean load() {
        original = BitmapFactory.decodeFile(Paths.appendPath7(sourcePath));
        thumb = BitmapFactory.decodeFile(Paths.appendPath4(sourcePath));
        areas = OfflineMapManager.getInstance().getAreas(level.id, sourcePath);
        // All three are read before this check, so a failure leaves the others assigned. Width,
        // height and the touch list are set only on success.
        if (original == null || thumb == null || areas == null) return false;
        width = original.getWidth();
        height = original.getHeight();
        updateTouch(paintInfo.nextTouchItemIds);
        return true;
    }

    public Bitmap getOriginal() {
        return original;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void recycleOriginal() {
        if (original != null) original.recycle();
    }

    public void recycleThumb() {
        if (thumb != null) thumb.recycle();
    }

    public List<AreaItem> getNextTouchItems() {
        return nextTouchItems;
    }

    // 当前分组未绘色色块的数字标签
    public List buildRenderItems() {
        List<HighlightSpot> spots = new ArrayList<>();
        for (AreaItem item : nextTouchItems) {
            HighlightSpot spot = new HighlightSpot();
            spot.id = item.identify;
            spot.x = item.x;
            spot.y = item.y;
            spot.w = item.rx - item.lx;
            // The radius is half the shorter box side. Example: lx 10, rx 50, ly 20, ry 40 gives w
            // 40 and r min(40, 20) / 2 = 10.
            spot.r = Math.min(item.rx - item.lx, item.ry - item.ly) / 2f;
            spot.number = item.groupId;
            spots.add(spot);
        }
        return spots;
    }

    public void updateTouch(ArrayList<Integer> ids) {
        nextTouchItems = OfflineMapManager.getInstance().selectAreas(areas, ids);
    }

    public void markSelected(AreaItem item) {
        // AreaItem does not override equals, so this removes that exact object; an item not in the
        // list is ignored.
        nextTouchItems.remove(item);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
