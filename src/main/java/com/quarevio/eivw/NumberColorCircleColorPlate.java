/*
 * Custom view that draws a filled circle in one color and a progress arc in another. The setters
 * update a paint or the percentage and then invalidate. onDraw derives every size from the current
 * view size. When the view is selected, the fill reaches the ring's outer edge; otherwise it stops
 * at the ring's inner edge.
 */
package com.quarevio.eivw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtil;

/**
 * 数绘色盘的圆形色块：分组颜色的圆 + 绘色进度环
 */
public class NumberColorCircleColorPlate extends View {
    public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringRect = new RectF();
    /**
     * Progress on a 0-100 scale; onDraw turns it into sweep degrees.
     */
    public float percentage;
    public float ringWidth = DensityUtil.dp2px(4f);

    public NumberColorCircleColorPlate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(ringWidth);
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: a 100x100 view with ringWidth 12px gives cx=cy=50 and r=44, so the stroke
        // centered on r reaches exactly the view edge at 50.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - ringWidth / 2f;
        // With the numbers above, selected gives radius 50 and covers the ring, while unselected
        // gives 38, the ring's inner edge.
        canvas.drawCircle(cx, cy, isSelected() ? r + ringWidth / 2f : r - ringWidth / 2f, bgPaint);
        ringRect.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; a percentage of 25 gives a
        // 90-degree arc.
        canvas.drawArc(ringRect, -90, 360 * percentage / 100f, false, ringPaint);
    }
}
