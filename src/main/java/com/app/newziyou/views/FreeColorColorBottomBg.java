/*
 * Paints a decorative strip entirely in onDraw as three stacked horizontal gradient bands: a top
 * band of topHeight, a line of lineHeight below it, and a pale band filling the rest of the
 * height. Six translucent white blocks, each blockWidth wide, are then spaced evenly across the
 * lower band. Each gradient is created on the first draw from the view's width at that moment and
 * reused afterwards. One Paint is given each shader in turn just before its band is drawn.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtil;

public class FreeColorColorBottomBg extends View {
    /**
     * Shared by all three bands; its shader is replaced before each drawRect, so each band gets
     * the gradient set immediately before it.
     */
    public Paint gradientPaint;


    public int topHeight;
    public int lineHeight;
    public Paint dotPaint;
    public int bgColor;
    public int blockWidth;



    public LinearGradient gradient3;
    public LinearGradient gradient2;
    public LinearGradient gradient1;


    public FreeColorColorBottomBg(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // An alpha of 0x44 over white, so the blocks lighten the band beneath instead of hiding
        // it.
        bgColor = Color.parseColor("#44FFFFFF");
        gradientPaint = new Paint();
        dotPaint = new Paint();
        dotPaint.setColor(bgColor);
        topHeight = DensityUtil.dp2px(6);
        lineHeight = DensityUtil.dp2px(2);
        blockWidth = DensityUtil.dp2px(21);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 三个色块分别渐变累加
        // 前景色
        if (gradient1 == null) {
            int[] colors1 = new int[]{
                    Color.parseColor("#FA91CB"),
                    Color.parseColor("#D7B1F3"),
                    Color.parseColor("#6DC4E8")
            };
            float[] positions1 = new float[]{
                    0.0f,
                    0.5f,
                    1.0f,
            };
            // Spans x from 0 to the current width with CLAMP; because it is cached, a later width
            // change keeps the original span and the end color continues past it.
            gradient1 = new LinearGradient(0, 0, getWidth(), 0, colors1, positions1, Shader.TileMode.CLAMP);
        }
        gradientPaint.setShader(gradient1);
        canvas.drawRect(0, 0, getWidth(), topHeight, gradientPaint);

        if (gradient2 == null) {
            // 前景色
            int[] colors2 = new int[]{
                    Color.parseColor("#F873BC"),
                    Color.parseColor("#B983E0"),
                    Color.parseColor("#37A4D0")
            };
            float[] positions2 = new float[]{
                    0.0f,
                    0.5f,
                    1.0f,
            };
            gradient2 = new LinearGradient(0, 0, getWidth(), 0, colors2, positions2, Shader.TileMode.CLAMP);
        }
        gradientPaint.setShader(gradient2);
        canvas.drawRect(0, topHeight, getWidth(), topHeight + lineHeight, gradientPaint);
        if (gradient3 == null) {
            // 前景色
            int[] colors3 = new int[]{
                    Color.parseColor("#FFE9F5"),
                    Color.parseColor("#ECFAFF"),
            };
            float[] positions3 = new float[]{
                    0.0f,
                    1.0f,
            };
            gradient3 = new LinearGradient(0, 0, getWidth(), 0, colors3, positions3, Shader.TileMode.CLAMP);
        }

        gradientPaint.setShader(gradient3);
        // The third band covers everything below the first two, so it is the part that stretches
        // with the view's height.
        canvas.drawRect(0, topHeight + lineHeight, getWidth(), getHeight(), gradientPaint);


        // 画点线
        int blockCount = 6;
        // Six blocks share the width with equal gaps: with a 1080px view and 63px blocks, the gap
        // is (1080 - 378) / 6 = 117px.
        float interval = (getWidth() - blockWidth * blockCount) / (float) blockCount;
        float itemWidth = 0;
        // Thirteen iterations, of which only odd indices draw, giving six blocks; i == 0 sets the
        // start at half a gap, so blocks begin at 58.5, 238.5 and so on, and the last ends at
        // 1021.5, leaving the same 58.5 margin on the right.
        for (int i = 0; i < 2 * blockCount + 1; i++) {
            if (i == 0) {
                itemWidth = interval / 2f;
            }
            if (i % 2 != 0) {
                // Blocks are drawn after the gradients so they sit on top of the lower band, from
                // its top edge to the view's bottom.
                canvas.drawRect(itemWidth, topHeight + lineHeight, itemWidth + blockWidth, getHeight(), dotPaint);
                itemWidth += blockWidth + interval;
            }
        }

    }

    public FreeColorColorBottomBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreeColorColorBottomBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
