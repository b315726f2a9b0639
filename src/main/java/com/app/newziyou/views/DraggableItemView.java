/*
 * Hosts a CoverImageView, a flame overlay image and a DecalStickerView layered on top, and lets
 * the user move, pinch-scale and tap the whole view. onTouchEvent keeps a small state machine over
 * mode and pinching. One finger drags through the GestureDetector and ScrollListener, a second
 * finger starts a scale gesture, and a short still tap selects a decal at that point. Touch is
 * ignored until setInterruptTouch(false) is called. bindWithDecal fills the cover, the flame and
 * the saved user decal from FreeColorStore for one draw record.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.ColorSaveInfo;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import app.assets.FlameRepository;
import app.assets.FreeColorStore;
import app.util.ImageLoader;
import app.util.UiHelper;

import java.util.List;

public class DraggableItemView extends ConstraintLayout {
    public CoverImageView customItemView;
    public ImageView flameView;
    public DecalStickerView decalView;

    /**
     * Current gesture: MODE_DRAG after the first finger goes down, MODE_ZOOM once another finger
     * joins, and back to MODE_IDLE on the final up.
     */
    public int mode = MODE_IDLE;
    public static int MODE_IDLE = 0;
    public static int MODE_DRAG = 1;
    public static int MODE_ZOOM = 2;

    /**
     * Position and time of the first finger's down event; drag offsets and the tap test are both
     * measured from here.
     */
    public float downX;
    public float downY;
    public long downTime;
    /**
     * Accumulated translation applied by ScrollListener; it starts at 0 regardless of
     * originTranslateX.
     */
    public float translateX;
    public float translateY;

    public float pinchStartDistance = 0;
    public boolean pinching = false;
    /**
     * Current scale factor, kept between 0.7 and 5 by the pinch handling.
     */
    public float scale = 1.0f;

    public float originTranslateX;
    public float originTranslateY;
    /**
     * While true, onTouchEvent consumes every event without acting on it; it starts true.
     */
    public boolean touchBlocked = true;

    public GestureDetector gestureDetector;

    public DraggableItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    /**
     * Hides the flame for a null or default item; otherwise shows it, using the wallpaper-sized
     * asset path for wallpaper materials and the regular big path for all others.
     */
    public void loadFlame(final MaterialEntity material, DecalInfo item) {
        if (item == null || FlameRepository.getInstance().isDefaultItem(item)) {
            flameView.setVisibility(GONE);
            return;
        }
        flameView.setVisibility(VISIBLE);
        if (UiHelper.isWallpaper(material)) {
            ImageLoader.displayAssetSized(flameView, item.getBigPathWallpaper(), null, null);
        } else {
            ImageLoader.displayAssetSized(flameView, item.getBigPath(), null, null);
        }
    }

    public ColorSaveInfo getUserDecal() {
        return this.decalView.getUserItemDecal();
    }
    public List<DecalStickerView.DecalItem> getDecalData() {
        return this.decalView.getData();
    }

    public void bindDecal(MaterialEntity material, DrawRecord item, DecalInfo decal) {
        if (decal != null) {
            this.decalView.addDecal(item, decal);
        }
    }

    /**
     * Hides the flame first, so a record with no selected flame keeps no flame from an earlier
     * bind; the selection is looked up by the record's ColorDrawId.
     */
    public void bindFlame(MaterialEntity material, DrawRecord item) {
        hideFlame();
        if (item != null) {
            DecalInfo item2 = FreeColorStore.getInstance().getSelectedFlame(item.ColorDrawId);
            loadFlame(material, item2);
        }
    }

    public void hideFlame() {
        if (flameView != null)
            flameView.setVisibility(GONE);
    }

    /**
     * The decal view is added after inflation, so it is the last child and draws over the cover
     * and flame. The layout must contain cover_bg, lock_iv and new_iv, since each is hidden here
     * without a null check.
     */
    public void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.zx0705416980, this, true);
        customItemView = findViewById(R.id.custom_item_view);

        findFlameView();

        this.gestureDetector = new GestureDetector(context, new ScrollListener());

        // Captures the translation the view has once the parent constructor has run, including any
        // set from XML, as the target for resetTransform.
        this.originTranslateX = getTranslationX();
        this.originTranslateY = getTranslationY();

        this.decalView = new DecalStickerView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(decalView, layoutParams);

        View bg = findViewById(R.id.cover_bg);
        bg.setVisibility(GONE);

        View lock = findViewById(R.id.lock_iv);
        lock.setVisibility(GONE);

        View newView = findViewById(R.id.new_iv);
        newView.setVisibility(GONE);
    }

    public void findFlameView() {
        if (this.flameView == null) {
            flameView = findViewById(R.id.iv_flame);
        }
    }

    /**
     * 选中贴纸
     */
    public final void selectDecalAt(int x, int y) {
        // Creates a detached decal view from the application context if none exists, so the
        // selection call below never runs on null.
        if (this.decalView == null) {
            this.decalView = new DecalStickerView(BaseApp.app());
        }
        // Enables the decal view only when a decal was hit at this point; a miss leaves its
        // enabled state unchanged.
        if (this.decalView.selectAtPoint(x, y)) {
            this.decalView.setEnabled(true);
        }
    }

    /**
     * Restores the captured original translation and unit scale on the view itself.
     */
    public void resetTransform() {
        setTranslationX(originTranslateX);
        setTranslationY(originTranslateY);
        setScaleX(1);
        setScaleY(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.touchBlocked) return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mode = MODE_DRAG;
            pinching = false;
            // cache start x,y
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // The masked action is checked because ACTION_POINTER_DOWN carries the pointer index
            // in the upper bits of getAction().
            mode = MODE_ZOOM;
            // Only exactly two pointers start a pinch; a third finger sets MODE_ZOOM without
            // resetting the start distance.
            if (event.getPointerCount() == 2) {
                pinching = true;
                pinchStartDistance = pointerDistance(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // In MODE_ZOOM with a pointer count other than two, move events do nothing until the
            // final up.
            if (mode == MODE_DRAG) { // 拖动图片
                gestureDetector.onTouchEvent(event);
            } else if (pinching && event.getPointerCount() == 2) { // 缩放图片
                gestureDetector.onTouchEvent(event);

                float distance = pointerDistance(event);
                // The ratio is taken against the distance when the pinch began and is multiplied
                // into scale on each move event. For example, scale 4 with a ratio of 1.5 gives 6,
                // clamped to 5, and a ratio of 0.5 from scale 1 gives 0.5, clamped to 0.7.
                float changeRate = distance / pinchStartDistance;
                if (changeRate > 0.01) {
                    this.scale *= changeRate;
                    this.scale = Math.max(0.7f, Math.min(this.scale, 5f));
                    setScaleX(this.scale);
                    setScaleY(this.scale);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            pinchStartDistance = 0;
            float upX = event.getX();
            float upY = event.getY();

            float moveX = Math.abs(upX - downX);
            float moveY = Math.abs(upY - downY);
            long waste = System.currentTimeMillis() - downTime;
            // A tap is less than 10 px of movement on each axis within 200 ms, with no pinch
            // during the gesture. For example, moving 4 px right and 3 px down over 150 ms selects
            // the decal under the finger.
            if (moveX < 10 && moveY < 10 && waste < 200 && !pinching) {
                selectDecalAt((int) event.getX(), (int) event.getY());
            }
            pinching = false;
            mode = MODE_IDLE;
        }
        return true;
    }

    public void clearDecals() {
        if (this.decalView != null) this.decalView.saveDecals();
    }

    /**
     * 计算两指间距离
     */
    public final float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setDecalEnabled(boolean enabled) {
        this.decalView.setEnabled(enabled);
    }

    public void bindWithDecal(MaterialEntity material, DrawRecord item, Integer maxW, Integer maxH, Boolean fixedSize) {
        this.customItemView.bindCover(material, item, maxW, maxH);
        this.customItemView.setTag(material.id);

        bindFlame(material, item);
        // Reads item.ColorDrawId directly, so item must be non-null here even though bindCover
        // accepts null.
        ColorSaveInfo userDecal = FreeColorStore.getInstance().getDecal(item.ColorDrawId);
        if (userDecal != null) {
            this.decalView.setUserItemDecal(userDecal);
        }
    }

    public void showFlame() {
        if(this.flameView != null) {
            this.flameView.setVisibility(VISIBLE);
        }
    }

    public class ScrollListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returns true so the detector keeps tracking the gesture and goes on to report scrolls.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {

            // Adds the finger's current offset from the down point on every scroll callback rather
            // than using dx and dy, so translation accumulates. For example, two callbacks each 5
            // px right of downX move the view 10 px.
            float relX = e2.getX() - downX;
            float relY = e2.getY() - downY;
            translateX += relX;
            translateY += relY;

            setTranslationX(translateX);
            setTranslationY(translateY);

            return true;
        }
    }

    public DraggableItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setInterruptTouch(final boolean turned) {
        this.touchBlocked = turned;
    }
}
