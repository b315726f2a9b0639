/*
 * Draws a horizontal progress bar made of four parts: a rounded pill in the tint color, a white
 * inset track inside it, a tinted fill that grows from the left, and a centered "N%" label below
 * the bar. onLayout works out all three rectangles from the view's size and padding, and onDraw
 * only moves the fill's right edge. setProgress has to be called to update both the fraction and
 * the cached text bounds that onDraw uses to center the label.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtil;

import java.util.Locale;

public class FreeColorColorProgress extends View {

    /**
     * Half the height of the background pill, and the base from which the track and fill insets
     * are subtracted.
     */
    public float cornerRadius;
    public float thumbRadius;
    public float progressRadius;

    public RectF backgroundRect;
    public RectF progressRect;
    /**
     * Right edge of a full fill, set in onLayout; onDraw scales it by progress.
     */
    public float trackRight;

    public Paint paint;
    public Paint textPaint;

    public int color;
    public float progress; // 0.0 ~ 1.0
    public int textSize;
    public float textPadding;
    /**
     * Whole percent made from progress by truncation, so 0.257 gives 25.
     */
    public int percent;

    public RectF trackRect;
    public Rect textBounds;

    public FreeColorColorProgress(Context context) {
        super(context);
        init(context, null);
    }

    public FreeColorColorProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FreeColorColorProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, @Nullable AttributeSet attrs) {
        color = Color.parseColor("#FFCEE9");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textSize = DensityUtil.sp(16F);
        textPadding = DensityUtil.sp(4F);
        textPaint.setTextSize(textSize);
        textPaint.setTextLocale(Locale.ENGLISH);
        textPaint.setColor(color);

        cornerRadius = DensityUtil.dp2px(8F);
        thumbRadius = DensityUtil.dp2px(6F);
        progressRadius = DensityUtil.dp2px(4F);

        backgroundRect = new RectF();
        trackRect = new RectF();
        progressRect = new RectF();
        textBounds = new Rect();
    }

    /**
     * Measures the label into textBounds so that onDraw can center it; setProgress calls it each
     * time percent changes.
     */
    public void updateTextBounds(){
        String text = percent + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景
        paint.setColor(color);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
        // 轨道
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(trackRect, thumbRadius, thumbRadius, paint);
        // 进度
        paint.setColor(color);
        // At zero or negative progress neither the fill nor the label is drawn.
        if (progress > 0) {
            // This scales the absolute right coordinate rather than the distance from the fill's
            // left edge, so trackRight 300 with progress 0.5 puts the right edge at 150.
            progressRect.right = trackRight * progress;
            canvas.drawRoundRect(progressRect, progressRadius, progressRadius, paint);
            // 进度文字
            String text = percent + "%";
            // The baseline sits one text size plus padding below the bar's bottom, so the view
            // needs room under its vertical center for the label.
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2f, backgroundRect.bottom + textSize + textPadding, textPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every rectangle is centered on half the view height and has its own half-height, 8, 6 or
        // 4 dp.
        super.onLayout(changed, left, top, right, bottom);
        // 背景
        backgroundRect.set(getPaddingLeft(), (bottom - top) / 2f - cornerRadius,
                right - left - getPaddingRight(), (bottom - top) / 2f + cornerRadius
        );
        // 外框
        trackRect.set(getPaddingLeft() + (cornerRadius - thumbRadius), (bottom - top) / 2f - thumbRadius,
                (right - left) - getPaddingRight() - (cornerRadius - thumbRadius), (bottom - top) / 2f + thumbRadius
        );
        // 内框
        trackRight = (right - left) - getPaddingRight() - (cornerRadius - progressRadius);
        // The fill is inset by cornerRadius minus progressRadius, 4 dp at the defaults, and the
        // track by cornerRadius minus thumbRadius, 2 dp.
        progressRect.set(getPaddingLeft() + (cornerRadius - progressRadius), (bottom - top) / 2f - progressRadius,
                trackRight, (bottom - top) / 2f + progressRadius
        );
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The cast truncates, so 0.999 shows 99%, and a value above 1 gives more than 100.
        percent = (int) (progress * 100);
        updateTextBounds();
        invalidate();
    }
}
