/*
 * Hosts a background image and a NumberColorDecalView layer in one layout, and handles touches on
 * the whole view. One finger pans it through a GestureDetector, two fingers scale it, and a quick
 * tap forwards the point to the decal layer. Background paths come in through setBackgroundData,
 * which must run before switchBackground can cycle them, and each chosen path is written back to
 * the MaterialListInfo store. The touch handler and GestureListener share the down point, mode and
 * translation fields. scale is shared with setZoomed, which resets translation to the values
 * captured at construction.
 */
package com.quarevio.eivw;

import app.ads.ResultCallback;

import android.content.Context;
import android.text.TextUtils;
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
import com.model.base.BaseApp;
import com.quarevio.aebn.MaterialListInfo;
import com.sabe.tada.bean.MaterialEntity;

import app.util.BackgroundResolver;

import java.util.List;

public class DecalView extends ConstraintLayout {
    /**
     * Told after each pinch step whether scale is below 2 (true) or at least 2 (false).
     */
    public ResultCallback<Boolean> scaleCallback;
    /**
     * Touch modes: DRAG after the first finger goes down, ZOOM after a second finger lands, IDLE
     * after the last finger lifts.
     */
    public static int MODE_IDLE = 0;
    public static int MODE_DRAG = 1;
    public static int MODE_ZOOM = 2;
    public ImageView bgView;
    public GestureDetector gestureDetector;
    /**
     * Translation the view had when it was built; setZoomed returns to it.
     */
    public float initTransX;
    public float initTransY;
    public int mode = MODE_IDLE;
    /**
     * Finger spacing in pixels when the second finger landed; every pinch factor is measured
     * against it.
     */
    public float pinchStartDist = 0;
    public boolean pinching = false;
    public MaterialListInfo backgroundStore;
    public List<String> bgPaths;
    public String currentBgPath;
    public NumberColorDecalView decalLayer;
    /**
     * Current zoom, kept within 0.7 to 5 while pinching; setZoomed sets it to exactly 1 or 2.
     */
    public float scale = 1f;
    public float downX;
    public float downY;
    public long downTime;
    /**
     * Accumulated pan offset, applied as the view's translation by GestureListener.onScroll.
     */
    public float transX;
    public float transY;

    public DecalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DecalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * A null model yields false without touching the decal layer; otherwise the result of
     * addStickerIfAbsent is returned.
     */
    public boolean hasDecal(MaterialEntity model) {
        return model != null && decalLayer.addStickerIfAbsent(model);
    }

    public String getCurrentUseBgPath() {
        return currentBgPath;
    }

    public List<NumberColorDecalView.StickerItem> getDecalData() {
        return decalLayer.getData();
    }

    public void bindDecalCallback(ResultCallback<String> callback) {
        if (decalLayer != null) {
            decalLayer.setResultCallback(callback);
        }
    }

    /**
     * Steps one place through bgPaths and wraps at both ends: with three paths, next from index 2
     * goes to 0, and previous from index 0 goes to 2. Nothing changes if the list is empty or the
     * current path is not in it.
     */
    public void switchBackground(boolean next) {
        if (bgPaths == null || bgPaths.isEmpty()) {
            return;
        }
        int index = bgPaths.indexOf(currentBgPath);
        if (index == -1) {
            return;
        }
        int target = next ? index + 1 : index - 1;
        if (target >= bgPaths.size()) {
            target = 0;
        } else if (target < 0) {
            target = bgPaths.size() - 1;
        }
        currentBgPath = bgPaths.get(target);
        if (backgroundStore != null) {
            backgroundStore.setLastUseBg(currentBgPath);
        }
        // A zero id leaves the old image shown, although currentBgPath and the store already hold
        // the new path.
        int resId = BackgroundResolver.resolve(BaseApp.app(), currentBgPath);
        if (resId != 0) {
            bgView.setImageResource(resId);
        }
    }

    public void clearDecals() {
        if (decalLayer != null) {
            decalLayer.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up are compared with getAction because they carry no pointer index.
        // ACTION_POINTER_DOWN needs getActionMasked because the new finger's index is packed into
        // the action.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mode = MODE_DRAG;
            pinching = false;
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            mode = MODE_ZOOM;
            // Only the second finger starts a pinch; a third finger sets ZOOM without resetting
            // the start distance.
            if (event.getPointerCount() == 2) {
                pinching = true;
                pinchStartDist = pointerDistance(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // One-finger moves go to the detector, whose onScroll pans the view.
            if (mode == MODE_DRAG) {
                gestureDetector.onTouchEvent(event);
            } else if (pinching && event.getPointerCount() == 2) {
                gestureDetector.onTouchEvent(event);
                float dist = pointerDistance(event);
                // The ratio is taken against the start distance rather than the last move, so each
                // move multiplies scale again. Starting at 1 with the fingers held at 1.5 times
                // the start spacing, scale goes 1.5, then 2.25, and so on up to the cap of 5.
                float factor = dist / pinchStartDist;
                // Skips near-zero ratios, such as when the fingers nearly meet.
                if (factor > 0.01) {
                    scale *= factor;
                    scale = Math.max(0.7f, Math.min(scale, 5.0f));
                    setScaleX(scale);
                    setScaleY(scale);
                }
                if (scaleCallback != null) {
                    if (scale >= 2) {
                        scaleCallback.onResult(false);
                    } else {
                        scaleCallback.onResult(true);
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the last finger ends the gesture: the tap test below uses the stored down
            // point and time, then the mode and pinch flag are reset.
            pinchStartDist = 0;
            float upX = event.getX();
            float upY = event.getY();
            float deltaX = Math.abs(upX - downX);
            float deltaY = Math.abs(upY - downY);
            long duration = System.currentTimeMillis() - downTime;
            // A short, nearly still touch without pinching counts as a tap.
            if (deltaX < 10 && deltaY < 10 && duration < 200 && !pinching) {
                addDecalAt((int) event.getX(), (int) event.getY());
            }
            pinching = false;
            mode = MODE_IDLE;
        }
        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1; both callers check that two pointers are down
     * first.
     */
    public final float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void initView(Context context, AttributeSet attrs) {
        // Inflated children come first and the decal layer is added last, so the decals draw over
        // the background.
        View root = LayoutInflater.from(context).inflate(R.layout.view_decal, this, true);
        bgView = root.findViewById(R.id.iv_bg);
        gestureDetector = new GestureDetector(context, new GestureListener());
        initTransX = getTranslationX();
        initTransY = getTranslationY();
        decalLayer = new NumberColorDecalView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(decalLayer, layoutParams);
    }

    /**
     * Tap coordinates are in this view's own space; the decal layer is enabled only when selectAt
     * reports a hit at that point.
     */
    public final void addDecalAt(int x, int y) {
        if (decalLayer == null) {
            decalLayer = new NumberColorDecalView(BaseApp.app());
        }
        if (decalLayer.selectAt(x, y)) {
            decalLayer.setEnabled(true);
        }
    }

    /**
     * Drops any pan and sets a fixed zoom of 2 or 1, keeping scale in step so that a later pinch
     * starts from it.
     */
    public void setZoomed(boolean zoomed) {
        setTranslationX(initTransX);
        setTranslationY(initTransY);
        this.transX = initTransX;
        this.transY = initTransY;
        if (zoomed) {
            setScaleX(2f);
            setScaleY(2f);
            scale = 2f;
        } else {
            setScaleX(1f);
            setScaleY(1f);
            scale = 1f;
        }
    }

    public void resetDecalView() {
        if (decalLayer != null) {
            decalLayer.save();
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float left = e2.getX() - downX;
            float top = e2.getY() - downY;
            transX += left;
            transY += top;
            setTranslationX(transX);
            setTranslationY(transY);
            return true;
        }
    }

    /**
     * The stored last background wins over the first list entry; if neither exists, currentBgPath
     * keeps its earlier value. The choice is written back to the store before the image is
     * resolved, and the decal layer then loads from the same store.
     */
    public void setBackgroundData(List<String> paths, MaterialListInfo store) {
        bgPaths = paths;
        backgroundStore = store;
        String lastBg = store != null ? store.getLastUseBg() : null;

        if (!TextUtils.isEmpty(lastBg)) {
            currentBgPath = lastBg;
        } else if (bgPaths != null && !bgPaths.isEmpty()) {
            currentBgPath = bgPaths.get(0);
        }

        if (backgroundStore != null) {
            backgroundStore.setLastUseBg(currentBgPath);
        }

        int resId = BackgroundResolver.resolve(BaseApp.app(), currentBgPath);
        if (resId != 0) {
            bgView.setImageResource(resId);
        }

        if (decalLayer != null) {
            decalLayer.load(store);
        }
    }

    public void setDecalEnabled(boolean enabled) {
        decalLayer.setEnabled(enabled);
    }

    public void setScaleCallBack(ResultCallback<Boolean> callback) {
        this.scaleCallback = callback;
    }
}
