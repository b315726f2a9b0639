/*
 * Shows a stack of user-placed sticker bitmaps over the coloring view and lets the user select,
 * drag, pinch-scale, rotate/scale by a corner handle, or delete them. Each sticker is a
 * StickerItem whose Matrix maps its bitmap into view space; the list order is the draw order, so
 * the last item is on top. Alongside the items, the view keeps a MaterialListInfo whose entity and
 * matrix lists run parallel, one entry per sticker. That collage is handed to NumberDataManager
 * for storage and rebuilt by load. Touch handling keeps the item matrix and its MatrixInfo values
 * in step on every move, and re-centres handles and hit tests on the four mapped bitmap corners.
 */
package com.quarevio.eivw;

import app.ads.ResultCallback;

import app.material.NumberDataManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.task.ToastUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.MatrixInfo;
import com.app.newziyou.views.FreeColorDecalViewBase;
import com.model.base.BaseApp;
import com.quarevio.aebn.MaterialListInfo;
import com.sabe.tada.bean.MaterialEntity;

import app.util.DensityUtil;

import app.game.Paths;

import imaging.BitmapLoader;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import data.RefreshEvent2;

public class NumberColorDecalView extends FreeColorDecalViewBase {

    /**
     * One placed sticker: its bitmap, the matrix placing it in the view, and the MatrixInfo saved
     * for it. width and height are the view size the matrix was built for, not the bitmap size;
     * fitToSize compares them with the current view. key is the material id as a string.
     */
    public static class StickerItem {

        public boolean selected;

        public Bitmap bitmap;
        public Matrix matrix;

        public MatrixInfo data;

        public int width, height;

        public String key;

        public StickerItem(String key, MatrixInfo data) {
            this.key = key;
            this.data = data;
        }

        /**
         * Frees the bitmap and drops the matrix; afterwards the item has no matrix, so it must not
         * be drawn or hit-tested again.
         */
        public void recycle() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if (matrix != null) {
                matrix.reset();
                matrix = null;
            }
        }
    }

    public ResultCallback<String> resultCallback;

    public MaterialListInfo collage;

    /**
     * Draw order and hit-test order: index 0 is drawn first, and the last index is drawn on top
     * and checked first.
     */
    public List<StickerItem> items = new ArrayList<>();

    public int selectedIndex = 0;
    public int pressedIndex = 0;
    public int deleteIndex = 0;
    public int touchIndex = 0;

    public Bitmap deleteIcon;
    public Bitmap rotateIcon;

    public Paint borderPaint;
    public Paint bitmapPaint;
    public int strokeWidth;
    public int deleteTouchRadius;
    public int rotateTouchRadius;
    /**
     * Scratch buffer reused by fitToSize on every draw, so no array is allocated per frame.
     */
    public float[] matrixValues = new float[9];

    /**
     * Set in onDraw whenever a selected item is drawn; nothing in this class sets it back to
     * false.
     */
    public boolean hasDrawnSelection=false;

    public NumberColorDecalView(Context context) {
        super(context);
    }

    public NumberColorDecalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberColorDecalView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    /**
     * Both handle hit radii are 20dp and the frame stroke is 1.2dp. The view starts disabled, so
     * touches are ignored and no frame is drawn until addSticker enables it.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        rotateTouchRadius = deleteTouchRadius = DensityUtil.dp2px(20f);
        strokeWidth = DensityUtil.dp2px(1.2f);

        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.zx0351132904);
        rotateIcon = BitmapFactory.decodeResource(getResources(),R.mipmap.zx1102369422);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(Color.WHITE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        setEnabled(false);
    }


    public List<StickerItem> getData() {
        return items;
    }
    /**
     * Adds at most 12 stickers: once 12 exist the toast is shown and nothing changes. The bitmap
     * is first centred, then scaled by scalePer about the view centre. For example, on a 1000x1000
     * view a 400x200 bitmap is translated by (300,400), then scaled by 0.3 about (500,500). The
     * new item becomes the only selected one, its matrix values are copied into the MatrixInfo,
     * the collage lists get the entity, and the collage is stored.
     */
    public final void addSticker(MaterialEntity materialEntity, float scalePer) {
        if (items.size() > 11) {
            ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_109));
            return;
        }

        if (collage == null) {
            collage = new MaterialListInfo();

            collage.setMatrixs(new ArrayList<>());
            collage.setMaterialEntities(new ArrayList<>());
        }

        MatrixInfo data = new MatrixInfo();
        Bitmap sticker = BitmapLoader.loadFromFile(Paths.appendPath11(Paths.getNumberSourcePath(materialEntity.id)));
        // A bitmap that fails to load adds nothing. The collage may already have been created by
        // then.
        if (sticker == null) {
            return;
        }
        for (StickerItem item : items) {
            item.selected = false;
        }

        StickerItem item = new StickerItem("" + materialEntity.id, data);
        item.selected = true;
        item.bitmap = sticker;

        // The item records the current view size, so a later draw at a different size rescales it
        // through fitToSize.
        item.width = getWidth();
        item.height = getHeight();

        if (item.matrix == null) {
            item.matrix = new Matrix();
        }

        float deltaX = (getWidth() - item.bitmap.getWidth()) / 2f;
        float deltaY = (getHeight() - item.bitmap.getHeight()) / 2f;

        item.matrix.postTranslate(deltaX, deltaY);

        float px = getWidth() / 2f;
        float py = getHeight() / 2f;
        item.matrix.postScale(scalePer, scalePer, px, py);

        items.add(item);

        data.setW(item.width);
        data.setH(item.height);

        float[] values = new float[9];
        item.matrix.getValues(values);
        data.setValues(values);

        toggleSticker(materialEntity, data);

        NumberDataManager.getInstance().setDecale(collage);

        setEnabled(true);

        invalidate();
    }

    /**
     * Duplicate check is by material id. New stickers placed this way start at 0.3 of their pixel
     * size.
     */
    public boolean addStickerIfAbsent(MaterialEntity m) {
        boolean contains = containsSticker(m);
        if (contains) {
            return false;
        }
        addSticker(m, 0.3f);
        return true;
    }

    public void setResultCallback(ResultCallback<String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Toggles an entity in the collage. If the entity is already listed and both lists have equal
     * length, it is removed together with the matrix at the same index. Otherwise the entity and
     * its data are appended as a new pair.
     */
    public void toggleSticker(MaterialEntity materialEntity, MatrixInfo data) {
        if (collage == null || materialEntity == null || data == null) {
            return;
        }

        List<MaterialEntity> materialEntities = collage.getMaterialEntities();
        if (materialEntities == null) {
            materialEntities = new ArrayList<>();
        }
        List<MatrixInfo> datas = collage.getMatrixs();
        if (datas == null) {
            datas = new ArrayList<>();
        }

        int position = materialEntities.indexOf(materialEntity);
        if (position != -1 && materialEntities.size() == datas.size()) {
            materialEntities.remove(position);
            datas.remove(position);
        } else {
            materialEntities.add(materialEntity);
            datas.add(data);
        }
    }

    /**
     * Hit-tests from the top item down and marks the first hit as selected; other items keep their
     * selection flags.
     */
    public boolean selectAt(float x, float y) {
        int index = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            StickerItem item = items.get(i);

            if (isPointInside(item, x, y)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            items.get(index).selected = true;
            invalidate();
        }
        return index != -1;
    }

    public boolean containsSticker(MaterialEntity m) {
        if (items != null && !items.isEmpty()) {
            for (StickerItem item : items) {
                if (item.key.equals("" + m.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the sticker's position in the matrix list and removes the entity at that same index.
     * This relies on the two collage lists being parallel, and must run before the item loses its
     * data.
     */
    public void removeItem(StickerItem item) {
        if (collage == null || item == null || item.data == null ) {
            return;
        }
        ArrayList<MatrixInfo> datas = collage.getMatrixs();
        ArrayList<MaterialEntity> materialEntities = collage.getMaterialEntities();
        if (datas == null || datas.isEmpty() || materialEntities == null || materialEntities.isEmpty() ) {
            return;
        }
        int position = datas.indexOf(item.data);
        if (position >= 0 && position <= materialEntities.size() -1 ) {
            materialEntities.remove(position);
        }
        datas.remove(item.data);
    }

    public void save() {
        if (collage == null) {
            return;
        }
        NumberDataManager.getInstance().setDecale(collage);
    }

    /**
     * Rejects a collage that is null, empty, or whose two lists differ in length; in that case the
     * stored decal is cleared. Otherwise it replaces the item list, pairing entity i with matrix
     * i. Each item keeps the view size it was saved for, so onDraw rescales it to the current
     * view. A bitmap that fails to load stays null, and onDraw skips that item.
     */
    public boolean load(MaterialListInfo collage) {
        if (collage == null || collage.getMaterialEntities() == null || collage.getMaterialEntities().isEmpty() || collage.getMatrixs() == null || collage.getMatrixs().isEmpty() || collage.getMatrixs().size()!=collage.getMaterialEntities().size()) {
            NumberDataManager.getInstance().clearDecale();
            return false;
        }

        ArrayList<MaterialEntity> materialEntities = collage.getMaterialEntities();
        ArrayList<MatrixInfo> datas = collage.getMatrixs();

        this.collage = collage;
        this.items = new ArrayList<>();

        for (int i = 0; i < materialEntities.size(); i++) {
            MaterialEntity m = materialEntities.get(i);
            MatrixInfo d = datas.get(i);

            StickerItem item = new StickerItem("" + m.id, d);
            Bitmap sticker = BitmapLoader.loadFromFile(Paths.appendPath11(Paths.getNumberSourcePath(m.id)));
            item.selected = false;
            item.bitmap = sticker;

            item.width = d.getW();
            item.height = d.getH();

            if (item.matrix == null) {
                item.matrix = new Matrix();
                item.matrix.setValues(d.getValues());
            }
            items.add(item);
        }

        return true;
    }

    /**
     * Writes the matrix into the array returned by data.getValues(), so the saved collage follows
     * each touch move.
     */
    public void syncMatrixToData(StickerItem item) {
        item.matrix.getValues(item.data.getValues());
    }

    /**
     * Rescales a sticker whose stored width differs from the view width; a change in height alone
     * does nothing. The scale is about the view origin: the translation is removed, the matrix is
     * scaled, and the translation is put back multiplied by the scale. For example, stored width
     * 500 and view width 1000 give scaleX 2, and a translation of 100 becomes 100 + (2-1)*100 =
     * 200. Storing the new size afterwards keeps this from running again.
     */
    public static void fitToSize(StickerItem item, float[] values, int viewWidth, int viewHeight) {
        if(item.width != viewWidth) {
            float scaleX = viewWidth / (item.width * 1.0f);
            float scaleY = viewHeight / (item.height * 1.0f);

            item.matrix.getValues(values);
            float px = values[Matrix.MTRANS_X];
            float py = values[Matrix.MTRANS_Y];
            item.matrix.postTranslate(-px, -py);
            item.matrix.postScale(scaleX, scaleY);
            item.matrix.postTranslate(px, py);

            float deltaX = (scaleX - 1) * px;
            float deltaY = (scaleY - 1) * py;
            item.matrix.postTranslate(deltaX, deltaY);

            item.width = viewWidth;
            item.height = viewHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : items) {
            if (item.bitmap == null) {
                continue;
            }

            fitToSize(item, matrixValues, getWidth(), getHeight());

            // The corners come as top-left, top-right, bottom-left, bottom-right, so the frame
            // runs 1-2-4-3 around the outline.
            float[] corners = getCorners(item);
            float x1 = corners[0];
            float y1 = corners[1];
            float x2 = corners[2];
            float y2 = corners[3];
            float x3 = corners[4];
            float y3 = corners[5];
            float x4 = corners[6];
            float y4 = corners[7];

            // The frame and handles appear only for a selected sticker while the view is enabled.
            // The delete icon is centred on the top-left corner and the rotate icon on the
            // bottom-right, matching the hit tests in isNearDeleteHandle and isNearRotateHandle.
            if (item.selected && isEnabled()) {
                canvas.drawLine(x1, y1, x2, y2, borderPaint);
                canvas.drawLine(x2, y2, x4, y4, borderPaint);
                canvas.drawLine(x4, y4, x3, y3, borderPaint);
                canvas.drawLine(x3, y3, x1, y1, borderPaint);

                //删除图标
                canvas.drawBitmap(deleteIcon, x1 - deleteIcon.getWidth() / 2f, y1 - deleteIcon.getHeight() / 2f, bitmapPaint);

              //旋转图标
                canvas.drawBitmap(rotateIcon, x4 - rotateIcon.getWidth() / 2f, y4 - rotateIcon.getHeight() / 2f, bitmapPaint);
            }

            // The bitmap is drawn after its frame and icons, so it paints over them where they
            // overlap.
            canvas.drawBitmap(item.bitmap, item.matrix, bitmapPaint);

            if (item.selected) {
                hasDrawnSelection = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (items.isEmpty()) {
            return false;
        }

        // mode: 0 none, 1 drag, 2 two-finger scale, 3 rotate/scale via the corner handle
        switch (event.getActionMasked()) {
            // Handles are checked only on selected items, and the rotate handle wins over the
            // delete handle when both are hit.
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);

                offsetX = event.getX();
                offsetY = event.getY();

                touchIndex = findRotateHandleIndex(offsetX, offsetY);
                deleteIndex = findDeleteHandleIndex(offsetX, offsetY);

                if (!AppConfig.allGuildsDone) {
                    EventBus.getDefault().post(new RefreshEvent2());
                }

                // Corner-handle gesture: it saves the start matrix, the corners' midpoint, and the
                // finger's distance and angle from that midpoint. Later moves are measured against
                // these values.
                if (touchIndex != -1) {
                    selectedIndex = touchIndex;
                    savedMatrix.set(items.get(selectedIndex).matrix);
                    mode = 3;
                    midPoint = matrixMidPoint(getCorners(items.get(selectedIndex)));
                    scale = distanceTo(midPoint, event);
                    rotationDegrees = angleTo(midPoint, event);
                } else if (deleteIndex != -1) {
                    selectedIndex = -1;
                } else {
                    // Otherwise the item under the finger is selected and moved to the top. With
                    // nothing under the finger the previously selected item is kept. If neither
                    // exists the gesture is not consumed.
                    selectedIndex = bringToFrontAt(offsetX, offsetY);

                    if (selectedIndex == -1) {
                        invalidate();
                        return false;
                    } else {
                        savedMatrix.set(items.get(selectedIndex).matrix);
                        mode = 1;
                    }
                }
                invalidate();
                break;
            // A second finger scales whichever item is selected, measured against the finger
            // spacing at this moment, and clears any pending handle action.
            case MotionEvent.ACTION_POINTER_DOWN:
                deleteIndex = -1;
                touchIndex = -1;

                selectedIndex = findSelectedIndex();
                pressedIndex = findSelectedIndex();

                if (selectedIndex != -1 && pressedIndex == selectedIndex && deleteIndex==-1) {
                    savedMatrix.set(items.get(selectedIndex).matrix);
                    mode = 2;
                }

                if (event.getPointerCount() == 2) {
                    scale = spacing(event);
                }
                midPoint = midPointOf(event);
                break;
            // Lifting one of two fingers ends the transform; moves do nothing until the next
            // ACTION_DOWN sets a mode.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Every transform starts again from savedMatrix, so moves do not add up on top of
                // each other. A move applies only once isStillClick(event) returns false.
                if (!isStillClick(event)) {
                    if (mode == 2) {
                        matrix.set(savedMatrix);
                        if (event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            float newScale = newDistance / scale;
                            matrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                        }
                        if (selectedIndex != -1) {
                            items.get(selectedIndex).matrix.set(matrix);
                            syncMatrixToData(items.get(selectedIndex));
                        }
                        invalidate();
                    } else if (mode == 1) {
                        matrix.set(savedMatrix);
                        // Drag offset is measured from the down point, not from the previous move
                        // event.
                        matrix.postTranslate(event.getX() - offsetX, event.getY() - offsetY);
                        if (selectedIndex != -1) {
                            items.get(selectedIndex).matrix.set(matrix);
                            syncMatrixToData(items.get(selectedIndex));
                        }
                        invalidate();
                    } else if (mode == 3) {
                        // The scale is the current distance over the starting distance and the
                        // rotation is the change in angle, both about the saved midpoint. For
                        // example, a distance going from 100 to 150 scales by 1.5, and an angle
                        // going from 30 to 75 rotates by 45 degrees.
                        matrix.set(savedMatrix);
                        float newRotationDegrees = angleTo(midPoint, event);
                        float degree = newRotationDegrees - rotationDegrees;
                        //缩放
                        float newDistance = distanceTo(midPoint, event);
                        float newScale = newDistance / scale;
                        matrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                        //旋转
                        matrix.postRotate(degree, midPoint.x, midPoint.y);
                        if (selectedIndex != -1) {
                            items.get(selectedIndex).matrix.set(matrix);
                            syncMatrixToData(items.get(selectedIndex));
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = 0;
                // deleteIndex was found on ACTION_DOWN, and moves do not change the list order.
                // The collage entry is removed first while item.data is still reachable, then the
                // bitmap is freed and the id string is reported.
                if (deleteIndex != -1) {

                    removeItem(items.get(deleteIndex));

                    StickerItem item = items.remove(deleteIndex);
                    item.recycle();

                    if (resultCallback != null) {
                        resultCallback.onResult(item.key);
                    }
                } else if (touchIndex == -1 && isClick()) {
                    selectTopAt(getTouchDownXForClick(), getTouchDownYForClick());
                }

                invalidate();
                break;
        }

        return true;
    }

    /**
     * Frees every sticker bitmap, drops the collage, and clears the stored decal, so a later
     * addSticker starts a fresh collage.
     */
    public void clear() {
        if (items != null) {
            for (StickerItem item : items) {
                item.recycle();
            }
        }
        items.clear();
        collage = null;
        invalidate();

        NumberDataManager.getInstance().clearDecale();
    }

    /**
     * Returns the lowest index whose item is selected, or -1.
     */
    public final int findSelectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            StickerItem item = items.get(i);
            if (item.selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the topmost item under the point and makes it the only selected one. If none is hit,
     * it falls back to the topmost already selected item and leaves the flags as they are. The
     * chosen item is swapped with the last one, so it draws on top, and its new index size-1 is
     * returned, or -1.
     */
    public final int bringToFrontAt(float x, float y){
        int index = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            StickerItem item = items.get(i);

            if (isPointInside(item, x, y)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            for (int i = items.size() - 1; i >= 0; i--) {
                StickerItem item = items.get(i);
// 选中的，保留，上层显示
                if (item.selected) {
                    index = i;
                    break;
                }
            }
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                StickerItem item = items.get(i);
                if (i == index) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
        }

        if (index != -1) {
            Collections.swap(items, items.size() - 1, index);

            index = items.size() - 1;
        }
        return index;
    }

    /**
     * Clicking a stack cycles the selection. The top hit is chosen, but if it was already selected
     * and other items overlap the point, the lowest overlapping item is chosen instead. For
     * example, with [A,B,C] where A and C are hit and C is selected, A is chosen and swapped to
     * the top, giving [C,B,A]. A miss clears every selection and disables the view.
     */
    public final int selectTopAt(float x, float y){
        int index = -1;
        int indexSelected = -1;
        boolean selected = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            StickerItem item = items.get(i);
            if (isPointInside(item, x, y)) {
                if (index == -1) {
                    selected = item.selected;
                    index = i;

                } else {
                    indexSelected = i;
                }
            }
        }

        for (int i = items.size() - 1; i >= 0; i--) {
            StickerItem item = items.get(i);
            item.selected = false;
        }

        if (index != -1) {
            // indexSelected ends as the lowest-index hit below the top one, because the loop runs
            // downward and overwrites it.
            if (indexSelected != -1 && selected) {
                index = indexSelected;
            }
            StickerItem item = items.get(index);
            item.selected = true;

            Collections.swap(items, items.size() - 1, index);
        } else {
            setEnabled(false);
        }

        return index;
    }


    public final int findDeleteHandleIndex(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            StickerItem item = items.get(i);
            if (item.selected) {
                if (isNearDeleteHandle(item, x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The distance is cut to an int before the strict comparison, so a distance of 19.9px counts
     * as 19.
     */
    public final boolean isNearDeleteHandle(StickerItem item, float x, float y) {
        float[] corners = getCorners(item);
        float x1 = corners[0];
        float y1 = corners[1];

        double distance = Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
        return (int) distance < deleteTouchRadius;
    }

    public final int findRotateHandleIndex(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            StickerItem item = items.get(i);
            if (item.selected) {
                if (isNearRotateHandle(item, x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final boolean isNearRotateHandle(StickerItem item, float x, float y) {
        float[] corners = getCorners(item);
        float x1 = corners[6];
        float y1 = corners[7];

        double distance = Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
        return (int) distance < rotateTouchRadius;
    }

    /**
     * Maps the bitmap corners in the order top-left, top-right, bottom-left, bottom-right. The
     * handle and border code reads indices 0,1 and 6,7 on that basis.
     */
    public float[] mapBitmapCorners(Bitmap sticker, Matrix matrix) {
        float[] srcCorners = new float[]{
                0, 0,
                sticker.getWidth(), 0,
                0, sticker.getHeight(),
                sticker.getWidth(), sticker.getHeight()
        };
        float[] dstCorners = new float[8];
        matrix.mapPoints(dstCorners, srcCorners);
        return dstCorners;
    }

    /**
     * Without an item or bitmap all eight values stay 0, and isPointInside then returns false
     * because every cross product is zero.
     */
    public float[] getCorners(StickerItem item) {
        float[] corners = new float[8];
        if (item != null && item.bitmap != null) {
            corners = mapBitmapCorners(item.bitmap, item.matrix);
        }
        return corners;
    }

    /**
     * A point is inside the mapped quad when the cross products against the edges 1-2, 2-4, 4-3
     * and 3-1 all have the same sign. This holds for any rotation or mirroring. Points on an edge
     * count as inside, but all-zero products are rejected.
     */
    public final boolean isPointInside(StickerItem item, float targetX, float targetY) {
        float[] corners = getCorners(item);
        float x1 = corners[0];
        float y1 = corners[1];
        float x2 = corners[2];
        float y2 = corners[3];
        float x3 = corners[4];
        float y3 = corners[5];
        float x4 = corners[6];
        float y4 = corners[7];

        float c1 = (x2 - x1) * (targetY - y1) - (y2 - y1) * (targetX - x1);
        float c2 = (x4 - x2) * (targetY - y2) - (y4 - y2) * (targetX - x2);
        float c3 = (x3 - x4) * (targetY - y4) - (y3 - y4) * (targetX - x4);
        float c4 = (x1 - x3) * (targetY - y3) - (y1 - y3) * (targetX - x3);
        boolean sameSide = (c1 >= 0 && c2 >= 0 && c3 >= 0 && c4 >= 0) || (c1 <= 0 && c2 <= 0 && c3 <= 0 && c4 <= 0);
        if (sameSide && (c1 != 0 || c2 != 0 || c3 != 0 || c4 != 0)) {
            return true;
        }
        return false;
    }
}
