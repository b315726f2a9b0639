/*
 * Draws a full-size translucent mask with a hole around one highlighted view and places a tip
 * bubble next to it, stepping through a queue of views as the user taps. setHighLightView fills
 * two parallel lists of views and step numbers, shows the first entry at once through showTip, and
 * removes it. Each later tap inside the hole that super.onTouchEvent did not handle shows and
 * removes the next entry; once the lists are empty, the overlay hides itself. dispatchDraw reads
 * the view's screen rectangle on every draw to cut the hole and paint the mask, and onTouchEvent
 * checks taps against that rectangle.
 */
package com.app.newziyou.weivediugs;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FreeColorUserGuideView extends FrameLayout {
    public Paint maskPaint;
    public Paint paint;

    public RectF highlightRectF;
    public Rect highlightRect;

    public int screenWidth;
    public int screenHeight;

    /**
     * Half-transparent black by default; the maskColor attribute can replace it, and init copies
     * it into maskPaint, which is why the constructor reads the attributes before calling init.
     */
    public int maskColor = 0x80000000;
    /**
     * Subtracted from the highlight rectangle's top before drawing and hit testing; it is 0 unless
     * assigned.
     */
    public int statusBarOffset = 0;

    public int circleRadius;

    /**
     * 0 cuts a rounded rectangle, 1 a circle and 2 an oval; any other value cuts no hole, so the
     * mask covers everything.
     */
    public int highlightStyle = 0;
    public int maskBlurStyle = 0;

    public Path clipPath;
    public View rootView;
    public View tipView;

    public TextView tipText;
    public View nextView;
    public View prevView;

    public View highlightView;
    /**
     * Pending entries: index 0 of each list is the next step, and both lists are shrunk together.
     */
    public ArrayList<View> highlightViews;
    public ArrayList<Integer> highlightTips;

    public FreeColorUserGuideView(Context context) {
        this(context, null);
    }




    /**
     * 初始化画笔和屏幕尺寸
     */
    public final void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);
        screenWidth = DensityUtil.getScreenWidth();
        screenHeight = DensityUtil.getScreenHeight();
    }

    /**
     * 显示tip位置
     *
     * @param highlightView 介绍view
     * @param step          tip 步骤
     */
    public void showTip(View highlightView, int step) {
        this.highlightView = highlightView;
        if (tipView != null && tipText != null) {
            Rect location = new Rect();
            highlightView.getGlobalVisibleRect(location);
            // tipView must carry ConstraintLayout parameters, or this cast throws; margins come
            // straight from the highlighted view's screen rectangle as returned by
            // getGlobalVisibleRect.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tipView.getLayoutParams();
            lp.leftMargin = location.left;
            // Default placement, used for steps other than 2, 3 and 4: the tip's left edge lines
            // up with the view and its bottom sits on the view's top; tipView.getHeight() is 0
            // until the tip has been laid out once.
            lp.topMargin = location.top - tipView.getHeight();


            if (step == 2) {
                // Centers the tip over the view: with left 100, right 300 and a 120px tip, the
                // margin is 100 + 100 - 60 = 140.
                lp.leftMargin = (int) (location.left + (location.right - location.left) / 2f - ((tipView.getWidth() / 2f)));
                tipText.setText("2.调节颜色深浅");
            } else if (step == 3) {
                // Same centering as step 2, but raised by another dp2px(20).
                lp.topMargin = (int) (location.top - tipView.getHeight() - DensityUtil.dp2px(20));
                lp.leftMargin = (int) (location.left + (location.right - location.left) / 2f - ((tipView.getWidth() / 2f)));
                tipText.setText("3.将选中的颜色涂在你想\n选择的区域");
            } else if(step == 4) {
                // Step 4 hides prevView and shows nextView, each only if it was found in the
                // layout.
                if(prevView !=null) {
                    prevView.setVisibility(GONE);
                }
                if(nextView !=null) {
                    nextView.setVisibility(VISIBLE);
                }

                // Places the tip below the view, centered on it and then moved dp2px(12) to the
                // left.
                lp.leftMargin = (int) (location.left - tipView.getWidth() / 2f + location.width() / 2f - DensityUtil.dp2px(12));
                lp.topMargin = location.bottom;
                tipText.setText("4.想参考其他玩家的优秀配色\n作品吗？可在此处查看哦");
            }
            tipView.setLayoutParams(lp);
        }

        // invalidate makes dispatchDraw cut the hole around the new view.
        invalidate();
        setVisibility(VISIBLE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // With no view yet, or one of zero size, nothing is drawn at all, neither the mask nor the
        // children.
        if (highlightView == null) {
            return;
        }
        int left, top, right, bottom;
        int width = highlightView.getWidth();
        int height = highlightView.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        highlightRect = new Rect();
        // Recomputed on every draw so the hole follows the view if it moves; onTouchEvent
        // hit-tests against this same rectangle.
        highlightView.getGlobalVisibleRect(highlightRect);
        highlightRect.offset(0, -statusBarOffset);

        left = highlightRect.left;
        top = highlightRect.top;
        right = highlightRect.right;
        bottom = highlightRect.bottom;

        switch (highlightStyle) {
            case 0: // RECTANGULAR
                highlightRectF = new RectF(left, top, right, bottom);
                //Rounded rectangle cut
                clipPath = new Path();
                float[] radium = new float[]{
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10)
                };

                clipPath.addRoundRect(highlightRectF, radium, Path.Direction.CW);
                // DIFFERENCE removes the rounded area from the clip, so the mask drawn afterwards
                // leaves it uncovered; every corner uses a radius of dp2px(10).
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                break;
            case 1: // CIRCULAR
                // Radius is half the view's diagonal, so the circle encloses the view; a 40 by 30
                // view gives 50 / 2 = 25, which is below 50 and is replaced with 100.
                circleRadius = (int) (Math.sqrt(width * width + height * height) / 2);
                if (circleRadius < 50) {
                    circleRadius = 100;
                }
                clipPath = new Path();
                clipPath.addCircle(left + width / 2f, top + height / 2f, circleRadius, Path.Direction.CW);
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                break;
            case 2: // OVAL
                clipPath = new Path();
                clipPath.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                break;
        }
        // The mask is drawn after clipping and before the children; the clip is not restored, so
        // the children drawn next are clipped to the same region.
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hole check below runs only when super has not consumed the event.
        boolean handle = super.onTouchEvent(event);
        // Raw screen coordinates are compared with highlightRect, which dispatchDraw shifted up by
        // statusBarOffset.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Returning the unhandled result stops the rest of that gesture from reaching this view,
        // and the parent can offer the event to other views under the touch.
        if(!handle && highlightRect != null && highlightRect.contains(x, y)) {
            if(this.highlightViews == null || highlightViews.size() == 0) {
                setVisibility(GONE);
            } else {
                showTip(this.highlightViews.get(0), highlightTips.get(0));
                highlightTips.remove(0);
                highlightViews.remove(0);
            }
            return handle;
        }

        // Touches outside the hole are consumed, which blocks the views under the mask.
        return true;
    }

    /**
     * Every view gets step 0, so each uses showTip's default placement above the view; the first
     * is shown at once and removed.
     */
    public void setHighLightView(View... views) {
        if(views != null) {
            highlightViews = new ArrayList<>();
            highlightTips = new ArrayList<>();
            for(int i = 0;i<views.length;i++) {
                highlightViews.add(i, views[i]);
                // With one argument, add(0) autoboxes to add(Integer) and appends the value 0,
                // rather than inserting at index 0.
                highlightTips.add(0);
            }
            showTip(views[0], 0);
            highlightTips.remove(0);
            highlightViews.remove(0);
        }
    }

    public FreeColorUserGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FreeColorUserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserGuideView);
            highlightStyle = typedArray.getInt(R.styleable.UserGuideView_HighlightViewStyle, 0);
            maskBlurStyle = typedArray.getInt(R.styleable.UserGuideView_MaskBlurStyle, 0);
            maskColor = typedArray.getColor(R.styleable.UserGuideView_maskColor, maskColor);
            typedArray.recycle();
        }
        init(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.zx260157857, this, true);
        tipView = findViewById(R.id.tip_view);
        tipText = findViewById(R.id.tip_text);
        prevView = findViewById(R.id.tip_prev);
        nextView = findViewById(R.id.tip_next);
    }

    /**
     * LinkedHashMap keeps insertion order, which becomes the step order; each value is the step
     * number passed to showTip and chooses its placement and text.
     */
    public void setHighLightView(LinkedHashMap<View, Integer> map) {
        if(map != null) {
            highlightViews = new ArrayList<>();
            highlightTips = new ArrayList<>();

            for (Map.Entry<View, Integer> entry : map.entrySet()) {
                highlightViews.add(entry.getKey());
                highlightTips.add(entry.getValue());
            }

            // The first entry is shown immediately, and the remaining entries wait for taps on the
            // highlighted area.
            showTip(highlightViews.get(0), highlightTips.get(0));
            highlightTips.remove(0);
            highlightViews.remove(0);
        }
    }
}
