/*
 * A horizontal colour picker that shows a gradient from black through a chosen middle colour to
 * white, with a round thumb at the touch point. onLayout sets the padded bounds and the thumb size
 * and rebuilds the shader. onTouchEvent records the touch x, and selectColorAt blends across the
 * matching half of the gradient to get the colour. onDraw paints the rounded gradient, then the
 * thumb. applyColor swaps the middle colour, rebuilds the shader and recentres the thumb.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DensityUtil;

import listener.OnColorChangedListener;

public class ColorSlider extends View {


    public final RectF bounds = new RectF();
    /**
     * Gradient stops sit at 0, 0.5 and 1. Index 1 is the chosen colour and also colours the
     * thumb's outer ring.
     */
    public final int[] colors = new int[]{0xFF000000, 0xFFFF0000, 0xFFFFFFFF};
    public Paint gradientPaint;
    public Paint thumbPaint;
    public Shader shader;
    public Paint borderPaint;
    public float radius = 12;
    public int selectedColor = 0;
    /**
     * Thumb x in view pixels. A value of 0 means unset, and drawThumb then moves the thumb to the
     * centre.
     */
    public int touchX = 0;
    public int touchY;
    public int inset;
    public int thumbWidth;
    public int thumbHeight;
    /**
     * When true, the whole thumb stays inside the bounds. When false, its centre may reach each
     * edge, so half of it overhangs.
     */
    public boolean clamp = true;

    public ColorSlider(Context context) {
        super(context);
        init();
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void updateGradient() {
        final float[] pos = new float[]{0, 0.5f, 1f};
        shader = new LinearGradient(bounds.left, bounds.top,
                bounds.right, bounds.bottom, colors, pos,
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
    }

    public void onColorChanged(int color) {

    }

    public final void init() {
        radius = DensityUtil.dp2px(15);

        setClickable(true);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(selectedColor);

        // The view renders in a software layer with the gradient paint as layer paint; in the
        // layout editor no paint is given.
        setLayerType(View.LAYER_TYPE_SOFTWARE,
                isInEditMode() ? null : gradientPaint);

        inset = DensityUtil.dp2px(2);
    }

    /**
     * Blends each RGB channel linearly and forces full alpha. Example: red to white at 0.5 gives
     * green and blue of 127.5, truncated to 127.
     */
    public int interpolateColor(int from, int to, float value) {
        return Color.argb(0xFF, (int) (Color.red(to) * value + Color.red(from) * (1 - value)),
                (int) (Color.green(to) * value + Color.green(from) * (1 - value)),
                (int) (Color.blue(to) * value + Color.blue(from) * (1 - value)));
    }

    public final void drawThumb(Canvas canvas) {
        if (touchX == 0)
            touchX = (int) (bounds.left + bounds.width() * 0.5);
        final int tmp = thumbWidth >> 1;
        final int tmp1 = thumbHeight >> 1;
        float translateX;
        float translateY;
        if (clamp) {
            translateX = Math.max(bounds.left,
                    Math.min(touchX - tmp, bounds.right - thumbWidth));
            translateY = Math.max(bounds.top, Math.min(0,
                    bounds.bottom - thumbHeight));
        } else {
            translateX = Math.max(bounds.left - tmp, Math.min(touchX - tmp,
                    bounds.right - tmp));
            translateY = Math.max(bounds.top - tmp, Math.min(0,
                    bounds.bottom - tmp1));
        }
        // The canvas is shifted so the ovals are drawn at the origin, then shifted back at the end
        // so later drawing is unaffected.
        canvas.translate(translateX, translateY);
        //Draw the exterior of the thumb
        thumbPaint.setColor(selectedColor);
        borderPaint.setColor(colors[1]);
        // Three stacked filled ovals: an outer ring in the middle colour, a one-pixel white ring,
        // and the selected colour inset by 2dp. borderPaint is left white, which is the colour
        // onDraw uses for the backing rectangle.
        canvas.drawOval(0, 0, thumbWidth, thumbHeight, borderPaint);
        borderPaint.setColor(Color.WHITE);
        canvas.drawOval(1, 1, thumbWidth - 1, thumbHeight - 1, borderPaint);
        canvas.drawOval(inset, inset, thumbWidth - inset, thumbHeight - inset,
                thumbPaint);
        canvas.translate(-translateX, -translateY);
    }

    public void selectColorAt(int x, int y) {
        // x is clamped to the bounds and scaled to a 0–1 fraction, and each half of that range is
        // stretched back to 0–1. Example: with bounds 0–200, x 150 gives 0.75, then 0.5, halfway
        // between the middle colour and white.
        int xAt = (int) Math.max(bounds.left, Math.min(x, bounds.right));
        float middle = (float) 1 / bounds.width() * (xAt - bounds.left);

        if (middle > 0.5) {
            middle = (middle - 0.5f) * 2;
            selectedColor = interpolateColor(colors[1], colors[2], middle);
        } else {
            middle *= 2;
            selectedColor = interpolateColor(colors[0], colors[1], middle);
        }
        onColorChanged(selectedColor);
    }

    public void applyColor(int color, boolean callOnChange) {
        this.colors[1] = color;
        this.selectedColor = color;
        updateGradient();
        touchX = (int) (bounds.left + bounds.width() * 0.5f);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shader != null) {
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
            canvas.drawRoundRect(bounds, radius, radius, gradientPaint);
        }

        drawThumb(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(getPaddingLeft(), getPaddingTop(), right - left
                        - getPaddingRight(),
                bottom - top - getPaddingBottom());
        // The shader is rebuilt only when the layout changed, since its endpoints come from the
        // bounds.
        if (changed)
            updateGradient();
        int tmp = (int) bounds.width();
        thumbWidth = thumbHeight = DensityUtil.dp2px(15);
        // A content area narrower than the 15dp thumb gets a thumb 1.5 times its width, with
        // height scaled alike so it stays round. Example, if 15dp is 45px: a width of 20 gives a
        // 30×30 thumb.
        if (tmp < thumbWidth) {
            thumbHeight = (int) (thumbHeight * (tmp * 1.5f / (float) DensityUtil.dp2px(
                    15)));
            thumbWidth = (int) (tmp * 1.5f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 16dp each way. EXACTLY takes the given size, AT_MOST caps the default, and
        // UNSPECIFIED keeps it.
        int w = DensityUtil.dp2px(16);
        int h = DensityUtil.dp2px(16);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                w = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                w = Math.min(w, widthSize);
                break;
            default:
                break;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                h = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                h = Math.min(h, heightSize);
                break;
            default:
                break;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        selectColorAt(touchX, touchY);
        invalidate();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking the gesture during a drag, and releases it on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setColor(int color) {
        applyColor(color, true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {

    }

    public void setRadius(float _radius) {
        // Compares whole-pixel parts only, so going from 12.3 to 12.8 neither changes the radius
        // nor redraws.
        if ((int) _radius != (int) radius) {
            this.radius = _radius;
            invalidate();
        }
    }
}
