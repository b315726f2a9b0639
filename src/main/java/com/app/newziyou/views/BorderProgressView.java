/*
 * Draws a progress value from 0 to 100 as a stroke along the view's border. setProgress stores the
 * value and invalidates. onDraw then scales it to a distance along the inset perimeter, and
 * computeAnchor turns that distance into the side and coordinate where the stroke ends. onDraw
 * builds a path from the top centre, clockwise through each corner passed, to that point. The
 * path, the paints and the inset are shared fields, cleared or recomputed on each draw.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.app.newziyou.R;

import app.util.DensityUtil;

/**
 * Draws the progress as a stroke running clockwise along the view's border, starting at the top centre.
 */
public class BorderProgressView extends View {
    /**
     * Stroke width in dp. Converted to pixels, it is both the progress stroke width and the inset
     * used for all border geometry.
     */
    public float strokeWidth = 5f;
    public float inset = 0f;
    public Path path;
    public Paint progressPaint;
    public Paint basePaint;
    public boolean enabled = true;
    public double progress;
    public float radius = 10;

    public BorderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BorderProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BorderProgressView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        radius = DensityUtil.dp2px(15);

        progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(R.color.free_color_14));
        progressPaint.setStrokeWidth(DensityUtil.dp2px(strokeWidth));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        basePaint = new Paint();
        basePaint.setColor(context.getResources().getColor(android.R.color.black));
        basePaint.setStrokeWidth(1);
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE);

        path = new Path();
    }

    public enum Place {
        TOP, RIGHT, BOTTOM, LEFT;
    }

    public class Anchor {
        public Place side;
        public float offset;
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Maps a distance along the border, measured clockwise from the top centre,
     * to the side it ends on and the coordinate on that side.
     */
    public Anchor computeAnchor(float offset, Canvas canvas) {
        Anchor anchor = new Anchor();
        // Recomputed the same way as in onDraw, so both methods agree on the length of each
        // stretch.
        inset = DensityUtil.dp2px(strokeWidth);
        float hw = canvas.getWidth() / 2f;
        // Each nested test subtracts one stretch of the border: half the top, the right side, the
        // bottom, then the left side, and whatever is left lies on the top again. Example with a
        // 200×100 canvas and inset 10: the perimeter is 560, and progress 50 gives 280. Minus 100
        // leaves 180, and minus 90 leaves 90, which is not over 190, so the stroke ends on BOTTOM
        // at x 190 − 90 = 100, the bottom centre.
        if (offset > hw) {
            offset -= hw;
            if (offset > canvas.getHeight() - inset) {
                offset -= (canvas.getHeight() - inset);
                if (offset > canvas.getWidth() - inset) {
                    offset -= (canvas.getWidth() - inset);
                    if (offset > canvas.getHeight() - inset) {
                        offset -= (canvas.getHeight() - inset);
                        if (offset == hw) {
                            anchor.side = Place.TOP;
                            anchor.offset = hw;
                        } else {
                            anchor.side = Place.TOP;
                            anchor.offset = offset + inset;
                        }
                    } else {
                        anchor.side = Place.LEFT;
                        // The left and bottom sides run against the axes, so the remaining
                        // distance is subtracted from the far end.
                        anchor.offset = canvas.getHeight() - inset - offset;
                    }
                } else {
                    anchor.side = Place.BOTTOM;
                    anchor.offset = canvas.getWidth() - inset - offset;
                }
            } else {
                anchor.side = Place.RIGHT;
                anchor.offset = offset + inset;
            }
        } else {
            anchor.side = Place.TOP;
            anchor.offset = hw + offset;
        }
        return anchor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        inset = DensityUtil.dp2px(strokeWidth);
        int width = getWidth();
        int height = getHeight();
        float perimeter = (width * 2) + (height * 2) - 4 * inset;
        // Lines sit half a stroke inside each edge so the full stroke width stays within the view.
        float left = inset / 2;
        float top = inset / 2;
        float right = width - inset / 2;
        float bottom = height - inset / 2;


        // Zero or negative progress draws nothing beyond what super drew.
        if (progress <= 0) {
            return;
        }

        // The shared path is cleared so segments from earlier frames do not pile up.
        path.reset();
        // Progress is a percentage of the perimeter, converted from double to float through its
        // string form.
        Anchor anchor = computeAnchor((perimeter / 100 * Float.parseFloat(String.valueOf(progress))), canvas);
        // ends on the top edge: either right of the start, or after a full lap
        if (anchor.side == Place.TOP) {
            // A TOP result right of centre below 100 is the first half of the top edge. Otherwise
            // the stroke has gone all the way round, so the whole loop is drawn back to the
            // top-left and on to the end point. In the 200×100 example, progress 100 lands exactly
            // at x 100, so the loop closes at the start.
            if (anchor.offset > width / 2f && progress < 100) {
                path.moveTo(width / 2f, top);
                path.lineTo(anchor.offset, top);
            } else {
                path.moveTo(width / 2f, top);
                path.lineTo(right, top);
                path.lineTo(right, bottom);
                path.lineTo(left, bottom);
                path.lineTo(left, top);
                path.lineTo(inset, top);
                path.lineTo(anchor.offset, top);
            }
            canvas.drawPath(path, progressPaint);
        }

        if (anchor.side == Place.RIGHT) {
            path.moveTo(width / 2f, top);
            path.lineTo(right, top);
            path.lineTo(right, 0 + anchor.offset);
            canvas.drawPath(path, progressPaint);
        }

        if (anchor.side == Place.BOTTOM) {
            path.moveTo(width / 2f, top);
            path.lineTo(right, top);
            path.lineTo(right, bottom);
            path.lineTo(width - inset, bottom);
            path.lineTo(anchor.offset, bottom);
            canvas.drawPath(path, progressPaint);
        }

        if (anchor.side == Place.LEFT) {
            path.moveTo(width / 2f, top);
            path.lineTo(width - top, top);
            path.lineTo(width - top, height - top);
            path.lineTo(top, height - top);
            float v = height - inset;
            path.lineTo(top, v);
            path.lineTo(top, anchor.offset);
            canvas.drawPath(path, progressPaint);
        }
    }
}
