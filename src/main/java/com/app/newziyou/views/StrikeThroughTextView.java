/*
 * A text view that draws a solid bar across its vertical middle in the text colour, painted after
 * the text so it lies over the glyphs.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DensityUtil;

public class StrikeThroughTextView extends AppCompatTextView {

    public Paint linePaint;
    public int lineThickness;

    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLine(context, attrs);
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLine(context, attrs);
    }

    public void initLine(Context context, AttributeSet attrs) {
        linePaint = new Paint();
        lineThickness = DensityUtil.dp2px(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(getPaint().getColor());
        // The bar spans the full width and is twice lineThickness tall, centred on the view's
        // height rather than the text baseline. If 1dp is 3px, it runs from height/2 − 3 to
        // height/2 + 3.
        canvas.drawRect(0,
                ((float) getHeight() / 2) - (float) lineThickness,
                getWidth(), ((float) getHeight() / 2) + (float) lineThickness,
                linePaint);
    }
}
