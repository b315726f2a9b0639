/*
 * A ConstraintLayout that shows a progress bar with a percentage label, and slides the label along
 * a fixed-width track as progress changes. The constructors inflate the layout and look up both
 * child views through initView. setProgress takes a fraction (0.0 to 1.0) and turns it into a bar
 * value and label text from 0 to 100, plus a left margin for the label. It uses progressText
 * without a null check, so it depends on the inflated layout containing that label.
 */
package com.quarevio.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

import app.util.DensityUtil;

public class NumberColorProgressBar2 extends ConstraintLayout {

    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Width in pixels that the label moves across. It is fixed at dp2px(220f) and not read from
     * the bar's measured size, so the label only lines up while the bar is that wide.
     */
    public int trackWidth;

    public NumberColorProgressBar2(@NonNull Context context) {
        this(context, null);
    }

    public NumberColorProgressBar2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NumberColorProgressBar2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.zx1562622147, this, true);
        progressBar = view.findViewById(R.id.progress);
        progressText = view.findViewById(R.id.tv_progress_value);
        trackWidth = DensityUtil.dp2px(220f);
    }

    public void setProgress(float progress) {
        // The fraction is scaled and truncated. For example, 0.375 becomes 37, and that value
        // feeds both the bar and the "%" text.
        int progressInt = (int) (progress * 100);
        if (progressBar != null) progressBar.setProgress(progressInt);
        int startMargin = (int) (progress * trackWidth);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressText.getLayoutParams();
        // The label is shifted left by dp2px(15f) and clamped at zero. With trackWidth 440 px and
        // progress 0.5, startMargin is 220 and the shift gives about 190; near 0 progress the
        // margin stays 0 instead of going negative.
        layoutParams.leftMargin = Math.max(startMargin - DensityUtil.dp2px(15f), 0);
        progressText.setLayoutParams(layoutParams);
        progressText.setText(progressInt + "%");
    }
}
