/*
 * Draws a translucent mask over the view with a hole cut around one target view, and walks the
 * user through a queue of targets by taps. A setHighLightView overload stores the target, moves
 * the content panel above it, starts a pulse on the arrow and redraws. dispatchDraw then reads the
 * target's on-screen rectangle, clips out a rounded rectangle, circle or oval according to
 * highlightStyle, and fills the rest with backgroundPaint. onTouchEvent compares taps with the
 * rectangle saved by the last draw, moves to the next queued view, and hides the guide once the
 * queue is empty.
 */
package com.dorratro.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

import app.util.RemoteConfig;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import config.AppConfig;

public class UserGuideView extends FrameLayout {
    public Paint maskPaint;
    public int screenWidth;
    public int screenHeight;
    public View highlightView;
    public Rect highlightRect;
    /**
     * 0 gives a rounded-rectangle hole, 1 a circle and 2 an oval; any other value draws the mask
     * with no hole.
     */
    public int highlightStyle = 0;
    public int maskBlurStyle = 0;
    /**
     * Half-transparent black by default, with alpha 0x80.
     */
    public int maskColor = 0x80000000;
    public AnimatorSet animatorSet;
    /**
     * Pixels by which the target's global rectangle is shifted up before clipping.
     */
    public int topOffset = 0;
    public Paint backgroundPaint;
    /**
     * Targets still waiting to be shown; the current target has already been removed from this
     * list.
     */
    public ArrayList<View> highlightViews;
    /**
     * Values paired with highlightViews, removed in step with them.
     */
    public ArrayList<Integer> highlightValues;
    public RectF highlightRectF;
    public Path highlightPath;
    public int highlightRadius;
    public View guideView;
    public ImageView arrowView;
    public View contentBase;

    public UserGuideView(Context context) {
        this(context, null);
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Attributes are read before init because init copies maskColor into backgroundPaint;
     * reversing the order would ignore a maskColor set in XML.
     */
    public UserGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserGuideView);
            highlightStyle = typedArray.getInt(R.styleable.UserGuideView_HighlightViewStyle, 0);
            maskBlurStyle = typedArray.getInt(R.styleable.UserGuideView_MaskBlurStyle, 0);
            maskColor = typedArray.getColor(R.styleable.UserGuideView_maskColor, maskColor);
            typedArray.recycle();
        }
        init(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // its newly inflated children.
        guideView = inflater.inflate(R.layout.zx1645285394, this, true);
        arrowView = guideView.findViewById(R.id.iv_arrow);
        contentBase = guideView.findViewById(R.id.cons_base);
    }

    public final void init(Context context) {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(maskColor);
        screenWidth = DensityUtil.getScreenWidth();
        screenHeight = DensityUtil.getScreenHeight();
    }

    /**
     * Makes the view visible even when animation is off; the pulse runs only when both the app
     * flag and the remote switch are on. It scales X and Y together from 1 to 1.3 and back over
     * 1000 ms, repeating forever in reverse. The AnimatorSet is reused across calls until
     * cancelPulse clears it.
     */
    public void showPulse(View visibleView) {
        if (visibleView == null) {
            return;
        }
        visibleView.setVisibility(View.VISIBLE);
        if (AppConfig.animEnabled && RemoteConfig.isSigninAnimOpen()) {
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(visibleView, "scaleX", 1f, 1.3f, 1f);
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorX.setRepeatMode(ValueAnimator.REVERSE);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(visibleView, "scaleY", 1f, 1.3f, 1f);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatMode(ValueAnimator.REVERSE);

            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(1000);
            animatorSet.start();
        }
    }

    /**
     * Setting the field to null makes the next showPulse build a fresh set.
     */
    public void cancelPulse() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Until a target is set, nothing is drawn, not even child views; the same holds while the
        // target has zero width or height.
        if (highlightView == null) return;
        int highlightViewWidth = highlightView.getWidth();
        int highlightViewHeight = highlightView.getHeight();

        if (0 == highlightViewWidth || 0 == highlightViewHeight) {
            return;
        }
        // The global rectangle is in screen pixels, and it is kept in highlightRect for hit
        // testing in onTouchEvent.
        highlightRect = new Rect();
        highlightView.getGlobalVisibleRect(highlightRect);
        highlightRect.offset(0, -topOffset);

        int highlightViewLeft = highlightRect.left;
        int highlightViewTop = highlightRect.top;
        int highlightViewRight = highlightRect.right;
        int highlightViewBottom = highlightRect.bottom;

        switch (highlightStyle) {
            case 0:
                highlightRectF = new RectF(highlightViewLeft, highlightViewTop, highlightViewRight, highlightViewBottom);
                highlightPath = new Path();
                // Eight radii, an x and y pair for each of the four corners, all 10 dp.
                float[] array = {DensityUtil.dp2px(10f), DensityUtil.dp2px(10f), DensityUtil.dp2px(10f), DensityUtil.dp2px(10f),
                        DensityUtil.dp2px(10f), DensityUtil.dp2px(10f), DensityUtil.dp2px(10f), DensityUtil.dp2px(10f)};
                highlightPath.addRoundRect(highlightRectF, array, Path.Direction.CW);
                // DIFFERENCE removes the hole from the clip, so the mask drawn below skips the
                // target area.
                canvas.clipPath(highlightPath, Region.Op.DIFFERENCE);
                break;
            case 1:
                // Half the diagonal, using integer division after the cast: a 60 by 80 target
                // gives sqrt(10000) = 100, so the radius is 50. A 30 by 40 target gives 25, which
                // is below 50, so the radius becomes 100.
                highlightRadius = (int) Math.sqrt(highlightViewWidth * highlightViewWidth + highlightViewHeight * highlightViewHeight) / 2;
                if (highlightRadius < 50) {
                    highlightRadius = 100;
                }
                float centerX = highlightViewLeft + highlightViewWidth / 2f;
                float centerY = highlightViewTop + highlightViewHeight / 2f;
                highlightPath = new Path();
                highlightPath.addCircle(centerX, centerY, highlightRadius, Path.Direction.CW);
                canvas.clipPath(highlightPath, Region.Op.DIFFERENCE);
                break;
            case 2:
                RectF rectF = new RectF(highlightViewLeft, highlightViewTop, highlightViewRight, highlightViewBottom);
                highlightPath = new Path();
                highlightPath.addOval(rectF, Path.Direction.CW);
                canvas.clipPath(highlightPath, Region.Op.DIFFERENCE);
                break;
        }

        // Fills the whole view with the mask colour outside the clipped hole; children are then
        // drawn on top under the same clip.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen pixels, matching the global rectangle saved by the last draw.
        boolean flag = super.onTouchEvent(event);
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // 点在高亮区域内时切换到下一个高亮，没有下一个则隐藏
        if (!flag && highlightRect != null && highlightRect.contains(x, y)) {
            if (highlightViews != null && highlightViews.size() != 0) {
                setHighLightView(highlightViews.get(0));
                if (highlightValues != null && !highlightValues.isEmpty()) {
                    highlightValues.remove(0);
                }
                highlightViews.remove(0);
            } else {
                setVisibility(View.GONE);
            }
            // flag is false in this branch, so a tap on the hole is not consumed.
            return flag;
        }
        return true;
    }

    /**
     * Places the content panel 10 dp left of the target and 100 dp plus its own height above the
     * target's top. For example, a target top of 800 px, a 200 px panel and 100 dp = 300 px at
     * density 3 give a topMargin of 300. contentBase's layout params must be
     * ConstraintLayout.LayoutParams or the cast throws.
     */
    public void setHighLightView(View view) {
        highlightView = view;
        if (contentBase != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) contentBase.getLayoutParams();
            params.leftMargin = rect.left - DensityUtil.dp2px(10f);
            params.topMargin = rect.top - contentBase.getHeight() - DensityUtil.dp2px(100f);
            contentBase.setLayoutParams(params);
        }
        // invalidate leads to dispatchDraw, which recomputes the hole for the new target.
        invalidate();
        setVisibility(View.VISIBLE);
        showPulse(arrowView);
    }

    /**
     * Queues all views, shows the first and drops it from the queue. A null array is ignored, but
     * an empty one makes views[0] throw.
     */
    public void setHighLightView(View... views) {
        if (views == null) return;
        highlightViews = new ArrayList<>();
        for (int i = 0; i < views.length; i++) {
            highlightViews.add(i, views[i]);
        }
        setHighLightView(views[0]);
        highlightViews.remove(0);
    }

    /**
     * Keeps the map's insertion order; the first entry is shown at once and removed from both
     * lists. The map must not be empty or get(0) throws.
     */
    public void setHighLightView(LinkedHashMap<View, Integer> items) {
        if (items == null) return;
        highlightViews = new ArrayList<>();
        highlightValues = new ArrayList<>();
        for (Map.Entry<View, Integer> item : items.entrySet()) {
            highlightViews.add(item.getKey());
            highlightValues.add(item.getValue());
        }
        setHighLightView(highlightViews.get(0));
        highlightValues.remove(0);
        highlightViews.remove(0);
    }
}
