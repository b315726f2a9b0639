/*
 * Draws outlined text by keeping a second TextView, built from the same attributes, whose paint
 * strokes the glyphs in a border colour. Each draw paints that outline view first and this view's
 * filled text on top. onMeasure copies the current text into it and measures it with the same
 * specs. onLayout and setLayoutParams keep its bounds and params in step.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.newziyou.R;

import app.util.DensityUtil;

public class OutlineTextView extends AppCompatTextView {
    public TextView outlineView = null;

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineView = new TextView(context, attrs);
        initOutline(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineView = new TextView(context, attrs, defStyleAttr);
        initOutline(context, attrs);
    }

    public void initOutline(Context context, AttributeSet attrs) {
        Paint outlinePaint = outlineView.getPaint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlineView.setGravity(getGravity());
        // Border colour and stroke width come from the view's XML attributes, defaulting to
        // #BE5791 and 2dp. The typed array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Eivtxetenilwotw);
        int borderColor = a.getColor(R.styleable.Eivtxetenilwotw_towline_border_color, Color.parseColor("#BE5791"));
        outlineView.setTextColor(borderColor);
        float borderSize = a.getDimension(R.styleable.Eivtxetenilwotw_towline_border_size, DensityUtil.dp2px(2));
        outlinePaint.setStrokeWidth(borderSize);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline goes first so the filled text covers the inner half of the centred stroke.
        outlineView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence outlineText = outlineView.getText();
        // Text is copied only when it differs, and a redraw is posted so the outline follows text
        // changes.
        if (outlineText == null || !outlineText.equals(this.getText())) {
            outlineView.setText(this.getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineView.setLayoutParams(params);
    }
}
