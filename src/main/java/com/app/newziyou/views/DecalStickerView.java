/*
 * Lets the user lay bitmap stickers over a drawing and move, pinch-scale, rotate, select and
 * delete them by touch, while mirroring each change into a ColorSaveInfo record that is handed to
 * FreeColorStore. Each DecalItem pairs a bitmap with a Matrix and the MatrixInfo it writes back
 * to; the record holds a decal list and a matrix list kept parallel by index. addDecal or
 * setUserItemDecal fills decalItems, onDraw paints them in list order so the last item lies on
 * top, and onTouchEvent picks a mode on ACTION_DOWN and applies it to the selected item's matrix
 * on each move. Touches are ignored while the view is disabled, which is its state after init.
 */
package com.app.newziyou.views;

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

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.MatrixInfo;
import com.app.newziyou.aebn.ColorSaveInfo;
import com.model.base.BaseApp;

import app.assets.BeautifyResources;
import app.assets.FreeColorStore;
import org.greenrobot.eventbus.EventBus;
import config.AppConfig;
import app.event.GuideEvent;
import app.task.ToastUtil;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DecalStickerView extends FreeColorDecalViewBase {

    /**
     * One sticker on screen: matrix maps bitmap pixels to view coordinates, and
     * viewWidth/viewHeight are the view size that matrix was built for, which adjustMatrix
     * compares with the current size.
     */
    public static class DecalItem {
        public Bitmap bitmap;
        public Matrix matrix;
        public boolean selected;
        public String uid;
        public MatrixInfo decalMatrix;
        public int viewWidth;
        public int viewHeight;

        public DecalItem(String uid, MatrixInfo decalMatrix) {
            this.uid = uid;
            this.decalMatrix = decalMatrix;
        }

        /**
         * After this both bitmap and matrix are null, so onDraw skips the item and getItemCorners
         * returns all zeros for it.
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

    /**
     * Stacking order: index 0 is at the bottom, the last index is drawn on top and is checked
     * first by hit tests.
     */
    public List<DecalItem> decalItems = new ArrayList<>();

    public Paint strokePaint;
    public Paint bitmapPaint;
    // Drawn on the bottom-right corner of the selected decal; dragging it scales and rotates.
    public Bitmap rotateHandle;
    // Drawn on the top-left corner of the selected decal; tapping it deletes the decal.
    public Bitmap deleteHandle;
    public int strokeWidth;
    public int touchRadius;
    /**
     * Both radii are 20 dp, set in init; a touch counts for a handle when its distance to that
     * corner, truncated to whole pixels, is below the radius.
     */
    public int handleTouchRadius;
    /**
     * Index of the decal the current gesture transforms, or -1 when none.
     */
    public int selectedIndex = 0;
    public int downIndex = 0;
    /**
     * Saved counterpart of decalItems, matched per item through the MatrixInfo each DecalItem
     * holds rather than by position, since swaps reorder decalItems only.
     */
    public ColorSaveInfo userItemDecal;
    /**
     * Set on ACTION_DOWN to the selected decal whose delete corner was hit, else -1; ACTION_UP
     * removes that decal.
     */
    public int deleteIndex = 0;
    public int rotateIndex = 0;

    public DecalStickerView(Context context) {
        super(context);
    }

    public DecalStickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DecalStickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Accepts the record only when both lists are non-null, non-empty and equal in length, then
     * rebuilds decalItems from scratch with nothing selected; otherwise the item, even if null,
     * goes to FreeColorStore.removeDecal, false is returned and the current decals stay as they
     * are.
     */
    public boolean setUserItemDecal(ColorSaveInfo item) {
        if (item != null && item.getDecals() != null && !item.getDecals().isEmpty() && item.getMatrixs() != null && !item.getMatrixs().isEmpty() && item.getMatrixs().size() == item.getDecals().size()) {
            ArrayList<DecalInfo> decals = item.getDecals();
            ArrayList<MatrixInfo> matrixs = item.getMatrixs();
            userItemDecal = item;
            decalItems = new ArrayList<>();
            for (int i = 0; i < decals.size(); i++) {
                DecalInfo decalPic = decals.get(i);
                MatrixInfo decalTouch = matrixs.get(i);
                DecalItem decalItem = new DecalItem(decalPic.getUId(), decalTouch);
                decalItem.selected = false;
                decalItem.bitmap = BeautifyResources.getInstance().loadBitmap(decalPic.getBigPath());
                // Keeping the saved view size lets adjustMatrix rescale the matrix on the first
                // draw if this view's size differs.
                decalItem.viewWidth = decalTouch.getW();
                decalItem.viewHeight = decalTouch.getH();
                if (decalItem.matrix == null) {
                    decalItem.matrix = new Matrix();
                    decalItem.matrix.setValues(decalTouch.getValues());
                }
                decalItems.add(decalItem);
            }
            return true;
        } else {
            FreeColorStore.getInstance().removeDecal(item);
            return false;
        }
    }
    /**
     * Writes the live matrix's nine values into the array returned by decalMatrix.getValues();
     * onTouchEvent calls this after every matrix change.
     */
    public void syncMatrix(DecalItem decalItem){
        decalItem.matrix.getValues(decalItem.decalMatrix.getValues());
    }

    @Override
    public void init(Context context, AttributeSet attrs){
        touchRadius = handleTouchRadius = DensityUtil.dp2px(20f);
        strokeWidth = DensityUtil.dp2px(1.2f);
        deleteHandle = BitmapFactory.decodeResource(this.getResources(), R.mipmap.zx0351132904);
        rotateHandle = BitmapFactory.decodeResource(this.getResources(), R.mipmap.zx1102369422);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.WHITE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        // Starts disabled, so onTouchEvent ignores touches until setEnabled(true), which
        // addDecalWithScale calls.
        setEnabled(false);
    }

    /**
     * Returns the live list, so changes made through it change what is drawn.
     */
    public List<DecalItem> getData(){
        return decalItems;
    }
    
    public ColorSaveInfo getUserItemDecal(){
        return userItemDecal;
    }

    public void addDecal(DrawRecord colorInfos, DecalInfo item) {
        // Default size is 80% of the bitmap's pixel size.
        addDecalWithScale(colorInfos, item, 0.8f);
    }

    public void addDecalWithScale(DrawRecord colorInfos, DecalInfo item, float scale) {
        // Once 17 decals exist the add is refused with a toast, so at most 17 can be placed this
        // way.
        if (decalItems.size() > 16) {
            ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_109));
        }else {
            // The first decal for a drawing creates the record, keyed by the drawing's
            // ColorDrawId, with two empty lists.
            if (userItemDecal == null) {
                userItemDecal = new ColorSaveInfo();
                userItemDecal.setColorUid(colorInfos.ColorDrawId);
                userItemDecal.setMatrixs(new ArrayList<>());
                userItemDecal.setDecals(new ArrayList<>());
            }
            userItemDecal.getDecals().add(item);
            userItemDecal.hadUpdate = true;
            // The new MatrixInfo is appended at the same index as its DecalInfo, which keeps the
            // two record lists parallel for removeDecal.
            MatrixInfo touch = new MatrixInfo();
            userItemDecal.getMatrixs().add(touch);
            Bitmap bitmap = BeautifyResources.getInstance().loadBitmap(item.getBigPath());

            // Only the new decal ends up selected.
            for (DecalItem decalItem : decalItems) {
                decalItem.selected = false;
            }
            DecalItem decalItem = new DecalItem(item.getUId(),touch);
            decalItem.selected = true;
            decalItem.bitmap = bitmap;
            decalItem.viewWidth = getWidth();
            decalItem.viewHeight = getHeight();
            if (decalItem.matrix == null) {
                decalItem.matrix = new Matrix();
            }
            // Centers the bitmap, then scales about the view center: for a 1000x800 view and a
            // 400x200 bitmap the translation is (300, 300), and scaling 0.8 about (500, 400) moves
            // the left edge to 500 + (300 - 500) * 0.8 = 340, giving a centered 320x160 decal.
            float translateX = (getWidth() - decalItem.bitmap.getWidth()) / 2f;
            float translateY = (getHeight() - decalItem.bitmap.getHeight()) / 2f;
            decalItem.matrix.postTranslate(translateX, translateY);
            decalItem.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            decalItems.add(decalItem);

            // Stores the placement size and starting values so the record can restore and rescale
            // this decal later.
            touch.setW(decalItem.viewWidth);
            touch.setH(decalItem.viewHeight);
            float[] floats = new float[9];
            decalItem.matrix.getValues(floats);
            touch.setValues(floats);

            // The whole record is handed to the store on every add.
            FreeColorStore.getInstance().addDecal(userItemDecal);
            setEnabled(true);
            invalidate();
        }
    }

    /**
     * Marks the top-most decal under the point as selected without clearing other flags; returns
     * whether any decal was hit.
     */
    public boolean selectAtPoint(float x, float y) {
        int matchIndex = -1;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (hitTestItem(decalItem, x, y)) {
                matchIndex = i;
                break;
            }
        }
        if (matchIndex != -1) {
            decalItems.get(matchIndex).selected = true;
            invalidate();
        }
        return matchIndex != -1;
    }

    /**
     * Returns the lowest index whose selected flag is set, or -1.
     */
    public final int findSelectedIndex() {
        for (int i = 0; i < decalItems.size(); i++) {
            if (decalItems.get(i).selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resolves which decal a touch-down grabs: the top-most one under the point becomes the only
     * selected decal; with no hit, the top-most already selected decal is used, so a drag starting
     * off the sticker still moves it. The chosen item is swapped with the last one, so the old top
     * takes its former slot, and the last index is returned; -1 means nothing was hit or selected.
     */
    public final int findTouchedIndex(float x, float y) {
        int matchIndex = -1;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (hitTestItem(decalItem, x, y)) {
                matchIndex = i;
                break;
            }
        }

        if (matchIndex == -1) {
            for (int i = decalItems.size() - 1; i >= 0; i--) {
                if (decalItems.get(i).selected) {
                    matchIndex = i;
                    break;
                }
            }
        } else {
            for (int i = decalItems.size() - 1; i >= 0; i--) {
                DecalItem decalItem = decalItems.get(i);
                if (i == matchIndex) {
                    decalItem.selected = true;
                }else {
                    decalItem.selected = false;
                }
            }
        }

        // The touched decal is moved to the top of the stack.
        if (matchIndex != -1) {
            Collections.swap(decalItems, decalItems.size() - 1, matchIndex);
            return decalItems.size() - 1;
        }
        return matchIndex;
    }

    /**
     * Set to true once any drawn decal is selected; onDraw doesn't clear it.
     */
    public boolean hasSelected = false;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order follows list order, so later items cover earlier ones.
        for (DecalItem decalItem : decalItems) {
            if (decalItem.bitmap == null) {
                continue;
            }
            // Rescales first, so the corners and the bitmap both use the matrix fitted to the
            // current size.
            adjustMatrix(decalItem, tempValues, getWidth(), getHeight());
            // With corners ordered top-left, top-right, bottom-left, bottom-right, the outline
            // runs 1-2-4-3-1, and the delete and rotate handles are centered on corners 1 and 4.
            float[] floats = getItemCorners(decalItem);
            float x1 = floats[0];
            float y1 = floats[1];
            float x2 = floats[2];
            float y2 = floats[3];
            float x3 = floats[4];
            float y3 = floats[5];
            float x4 = floats[6];
            float y4 = floats[7];

            // Outline and handles appear only while the view is enabled; a disabled view still
            // draws the decals.
            if (decalItem.selected && isEnabled()) {
                canvas.drawLine(x1, y1, x2, y2, strokePaint);
                canvas.drawLine(x2, y2, x4, y4, strokePaint);
                canvas.drawLine(x4, y4, x3, y3, strokePaint);
                canvas.drawLine(x3, y3, x1, y1, strokePaint);

                canvas.drawBitmap(deleteHandle, x1 - deleteHandle.getWidth() / 2f, y1 - deleteHandle.getHeight() / 2f, bitmapPaint);
                canvas.drawBitmap(rotateHandle, x4 - rotateHandle.getWidth() / 2f, y4 - rotateHandle.getHeight() / 2f, bitmapPaint);
            }

            canvas.drawBitmap(decalItem.bitmap, decalItem.matrix, bitmapPaint);

            if (decalItem.selected){
                hasSelected = true;
            }
        }
    }

    /**
     * Scratch array that adjustMatrix reuses on each draw instead of allocating.
     */
    public float[] tempValues = new float[9];

    // Rescales the decal's matrix when the view size differs from the size it was placed at.
    public static void adjustMatrix(DecalItem decalItem, float[] tempValues, int viewWidth, int viewHeight) {
        // Only a width change triggers the rescale; if the width matches, a change in height alone
        // leaves the matrix unchanged.
        int oldViewWidth = decalItem.viewWidth;
        if (oldViewWidth!=viewWidth) {
            // The steps net out to scaling both the bitmap and its translation: with width going
            // from 1000 to 500 (scaleX 0.5) and translateX 200, the translation goes 0 after the
            // first step, stays 0 after scaling, 200 after the next, then 200 + (0.5 - 1) * 200 =
            // 100.
            float scaleX = viewWidth / (oldViewWidth * 1f);
            float scaleY = viewHeight / (decalItem.viewHeight * 1f);
            decalItem.matrix.getValues(tempValues);
            decalItem.matrix.postTranslate(-tempValues[2], -tempValues[5]);
            decalItem.matrix.postScale(scaleX, scaleY);
            decalItem.matrix.postTranslate(tempValues[2], tempValues[5]);
            decalItem.matrix.postTranslate((scaleX - 1) * tempValues[2], (scaleY - 1) * tempValues[5]);
            // Recording the new size makes later draws skip this until the size changes again.
            decalItem.viewWidth = viewWidth;
            decalItem.viewHeight = viewHeight;
        }
    }

    /**
     * Maps the bitmap's corners in the order top-left, top-right, bottom-left, bottom-right into
     * view coordinates, as eight x,y values.
     */
    public float[] mapBitmapCorners(Bitmap bitmap, Matrix matrix) {
        float[] src = new float[8];
        float[] dst = new float[8];

        src[0] = 0;
        src[1] = 0;
        src[2] = bitmap.getWidth();
        src[3] = 0;
        src[4] = 0;
        src[5] = bitmap.getHeight();
        src[6] = bitmap.getWidth();
        src[7] = bitmap.getHeight();

        matrix.mapPoints(dst, src);
        return dst;
    }

    /**
     * Returns eight zeros for a null item or bitmap, so such an item is hit only at exactly (0,
     * 0).
     */
    public float[] getItemCorners(DecalItem decalItem) {
        float[] floats = new float[8];
        if (decalItem != null && decalItem.bitmap != null) {
            floats = mapBitmapCorners(decalItem.bitmap, decalItem.matrix);
        }
        return floats;
    }

    // A point counts as inside when its summed distance to the four corners is within (2 + sqrt(2)) times the top edge length.
    public final boolean hitTestItem(DecalItem decalItem, float x, float y) {
        // Example: for a square of side s, the center sums to 4 * s/√2 ≈ 2.83s, inside the limit
        // of about 3.41s, while a corner sums to s + s + s√2, exactly on the limit; the limit
        // depends on the top edge alone.
        float[] floats = getItemCorners(decalItem);
        float x1 = floats[0];
        float y1 = floats[1];
        float x2 = floats[2];
        float y2 = floats[3];
        float x3 = floats[4];
        float y3 = floats[5];
        float x4 = floats[6];
        float y4 = floats[7];
        float dia = (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        double r0 = (Math.sqrt(2) + 2) * dia;
        double r1 = Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
        double r2 = Math.sqrt(Math.pow(x - x2, 2) + Math.pow(y - y2, 2));
        double r3 = Math.sqrt(Math.pow(x - x3, 2) + Math.pow(y - y3, 2));
        double r4 = Math.sqrt(Math.pow(x - x4, 2) + Math.pow(y - y4, 2));
        return r0 >= r1 + r2 + r3 + r4;
    }

    // mode: 1 drag, 2 pinch zoom, 3 scale and rotate by the corner handle
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means Android sends no more events of that gesture here;
        // this happens while disabled, with no decals, or when the touch-down finds nothing.
        if (!isEnabled()) {
            return false;
        }
        if (decalItems.isEmpty()){
            return false;
        }
        switch (event.getActionMasked()) {
            // Priority on touch-down: the rotate handle of a selected decal, then its delete
            // handle, then a decal body.
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                offsetX = event.getX();
                offsetY = event.getY();
                rotateIndex = findRotateIndex(offsetX, offsetY);
                deleteIndex = findDeleteIndex(offsetX, offsetY);
                // Each touch-down posts a GuideEvent on the default EventBus until
                // AppConfig.guideFinished is true.
                if (!AppConfig.guideFinished) {
                    EventBus.getDefault().post(new GuideEvent());
                }
                if (rotateIndex != -1) {
                    selectedIndex = rotateIndex;
                    // The gesture starts from a snapshot of the matrix; every move rebuilds the
                    // result from it, so changes do not pile up across move events.
                    savedMatrix.set(decalItems.get(selectedIndex).matrix);
                    mode = 3;
                    // The reference distance and angle from the decal's midpoint are taken now;
                    // each move divides and subtracts against them.
                    midPoint = matrixMidPoint(getItemCorners(decalItems.get(selectedIndex)));
                    scale = distanceTo(midPoint, event);
                    rotationDegrees = angleTo(midPoint, event);
                } else if (deleteIndex != -1) {
                    // A delete touch selects nothing to transform; the removal waits for
                    // ACTION_UP.
                    selectedIndex = -1;
                } else {
                    // findTouchedIndex may reorder decalItems and returns the index the chosen
                    // decal ends up at.
                    selectedIndex = findTouchedIndex(offsetX, offsetY);
                    if (selectedIndex == -1) {
                        invalidate();
                        return false;
                    }
                    savedMatrix.set(decalItems.get(selectedIndex).matrix);
                    mode = 1;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any one finger ends the current gesture; later moves change nothing
                // until a new touch-down or second finger.
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels a pending delete or rotate; both indexes below come from
                // the same call and deleteIndex was just cleared, so the pinch starts whenever
                // some decal is selected.
                deleteIndex = -1;
                rotateIndex = -1;
                selectedIndex = findSelectedIndex();
                downIndex = findSelectedIndex();
                if (selectedIndex != -1 && downIndex == selectedIndex && deleteIndex == -1) {
                    savedMatrix.set(decalItems.get(selectedIndex).matrix);
                    mode = 2;
                }
                if (event.getPointerCount() == 2) {
                    // The value of spacing at pinch start is what each move's ratio divides by.
                    scale = spacing(event);
                }
                midPoint = midPointOf(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that isStillClick still treats as a click change nothing.
                if (!isStillClick(event)) {
                    if (mode == 2) {
                        matrix.set(savedMatrix);
                        // With other than two pointers the matrix is only reset to its snapshot.
                        if (event.getPointerCount() == 2) {
                            float dis = spacing(event);
                            // Example: if spacing goes from 200 at pinch start to 300 now, the
                            // decal is scaled 1.5x about the midpoint taken on pointer-down.
                            float scal = dis / this.scale;
                            matrix.postScale(scal, scal, midPoint.x, midPoint.y);
                        }

                        if (selectedIndex!=-1){
                            decalItems.get(selectedIndex).matrix.set(matrix);
                            syncMatrix(decalItems.get(selectedIndex));
                        }
                        invalidate();
                    } else if (mode == 1) {
                        matrix.set(savedMatrix);
                        // Offset from the touch-down point, applied to the snapshot, so the decal
                        // follows the finger.
                        float xDistance = event.getX() - offsetX;
                        float yDistance = event.getY() - offsetY;
                        matrix.postTranslate(xDistance, yDistance);
                        if (selectedIndex!=-1){
                            decalItems.get(selectedIndex).matrix.set(matrix);
                            syncMatrix(decalItems.get(selectedIndex));
                        }
                        invalidate();
                    } else if (mode == 3) {
                        matrix.set(savedMatrix);

                        // Rotation is the change in angleTo since touch-down, passed to postRotate
                        // as degrees; scale is the ratio of distanceTo now to its value at
                        // touch-down; both pivot on the decal midpoint.
                        float angle = angleTo(midPoint, event) - rotationDegrees;
                        float dis = distanceTo(midPoint, event);
                        float scal = dis / this.scale;
                        matrix.postScale(scal, scal, midPoint.x, midPoint.y);
                        matrix.postRotate(angle, midPoint.x, midPoint.y);
                        if (selectedIndex != -1) {
                            decalItems.get(selectedIndex).matrix.set(matrix);
                            syncMatrix(decalItems.get(selectedIndex));
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = 0;
                // Removal updates the record first, through the item's MatrixInfo, then drops the
                // item from the list and recycles it.
                if (deleteIndex != -1) {
                    removeDecal(decalItems.get(deleteIndex));
                    decalItems.remove(deleteIndex).recycle();
                } else if (rotateIndex == -1) {
                    // A plain tap that did not start on a handle resolves selection again at the
                    // touch-down point.
                    if (isClick()) {
                        selectTopAt(getTouchDownXForClick(), getTouchDownYForClick());
                    }
                }
                invalidate();
                break;
        }
        // Once a gesture is accepted, all its events are consumed.
        return true;
    }

    // On a tap over several decals, an already selected top decal hands the selection to the next one below it.
    public final int selectTopAt(float x, float y) {
        // selectIndex is overwritten as the loop walks down, so it ends at the lowest-index decal
        // hit. Example: with decals 0 and 1 both under a tap and 1 already selected, decal 0 is
        // selected and swapped to the top; if 1 was not selected, it stays on top and becomes
        // selected.
        boolean needSwap = false;
        int topIndex = -1;
        int selectIndex = -1;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem item = decalItems.get(i);
            if (hitTestItem(item, x, y)) {
                if (topIndex == -1) {
                    topIndex = i;
                    needSwap = item.selected;
                } else {
                    selectIndex = i;
                }
            }
        }
        // All flags are cleared first, so at most one decal is selected afterwards.
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem item = decalItems.get(i);
            item.selected = false;
        }
        if (topIndex != -1) {
            if (selectIndex != -1 && needSwap) {
                topIndex = selectIndex;
            }
            decalItems.get(topIndex).selected = true;
            Collections.swap(decalItems, decalItems.size() - 1, topIndex);
        } else {
            // A tap on empty space disables the view: outlines and handles vanish and touches are
            // ignored until it is enabled again.
            setEnabled(false);
        }
        return topIndex;
    }

    public final int findDeleteIndex(float x, float y) {
        // Only selected decals have live handles; the search runs from the top down.
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (decalItem.selected && isNearDeleteHandle(decalItem, x, y)) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isNearDeleteHandle(DecalItem decalItem, float x, float y) {
        float[] floats = getItemCorners(decalItem);
        // Delete handle is corner 1, the bitmap's mapped top-left.
        float px = floats[0];
        float py = floats[1];
        return (int) Math.sqrt(Math.pow(x - px, 2) + Math.pow(y - py, 2)) < touchRadius;
    }

    public void removeDecal(DecalItem decalItem) {
        if (userItemDecal != null) {
            ArrayList<MatrixInfo> matrixs = userItemDecal.getMatrixs();
            if (matrixs != null) {
                // indexOf uses equals to find the record index, and the DecalInfo there is removed
                // before the MatrixInfo so both lists stay parallel; a MatrixInfo not in the list
                // removes no DecalInfo but still marks the record updated.
                int indexOfDecal = matrixs.indexOf(decalItem.decalMatrix);
                if (indexOfDecal >= 0 && indexOfDecal <= userItemDecal.getDecals().size() - 1) {
                    userItemDecal.getDecals().remove(indexOfDecal);
                }
                userItemDecal.getMatrixs().remove(decalItem.decalMatrix);
                userItemDecal.hadUpdate = true;
            }
        }
    }

    public final int findRotateIndex(float x, float y) {
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (decalItem.selected && isNearRotateHandle(decalItem, x, y)) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isNearRotateHandle(DecalItem decalItem, float x, float y) {
        float[] floats = getItemCorners(decalItem);
        // Rotate handle is corner 4, the bitmap's mapped bottom-right.
        float px = floats[6];
        float py = floats[7];
        return (int) Math.sqrt(Math.pow(x - px, 2) + Math.pow(y - py, 2)) < handleTouchRadius;
    }

    public void saveDecals(){
        // Does nothing when no decal was ever added or loaded; otherwise the current record is
        // handed to the store.
        if (userItemDecal==null){
            return;
        }
        FreeColorStore.getInstance().addDecal(userItemDecal);
    }

}
