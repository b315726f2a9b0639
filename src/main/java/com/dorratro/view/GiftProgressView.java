/*
 * Shows progress as a bar and a percentage, and swaps three gift icons to a reached image as the
 * percentage crosses 40, 70 and 100. Each gift has its own reached flag, which this class only
 * ever sets to true, so the swap and the callback with true happen at most once per gift. The
 * callback must be set through setIComCallback before setProgress for a crossing to be reported.
 */
package com.dorratro.view;

import app.ads.ResultCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

public class GiftProgressView extends ConstraintLayout {
    public boolean gift1Reached = false;
    public boolean gift2Reached = false;
    public boolean gift3Reached = false;
    public ImageView giftOne;
    public ImageView giftTwo;
    public ImageView giftThree;
    public ProgressBar progressBar;
    public TextView progressText;
    public ResultCallback<Boolean> callback;

    public GiftProgressView(@NonNull Context context) {
        this(context, null);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.zx01612209215, this, true);
        progressBar = view.findViewById(R.id.progress);
        progressText = view.findViewById(R.id.tv_progress);
        giftOne = view.findViewById(R.id.gift_one);
        giftTwo = view.findViewById(R.id.gift_two);
        giftThree = view.findViewById(R.id.gift_three);
    }

    /**
     * All three gifts share one visibility; false removes them from the layout with GONE.
     */
    public void setGiftsVisible(boolean isFree) {
        giftOne.setVisibility(isFree ? VISIBLE : GONE);
        giftTwo.setVisibility(isFree ? VISIBLE : GONE);
        giftThree.setVisibility(isFree ? VISIBLE : GONE);
    }

    public void setIComCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    /**
     * progressFloat is a fraction, and the percent is truncated: 0.699f becomes 69 and does not
     * yet reach the 70 threshold. A jump straight to 1.0f passes every unmet threshold in one call
     * and fires the callback up to three times.
     */
    public void setProgress(float progressFloat) {
        int progress = (int) (progressFloat * 100);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        progressText.setText(progress + "%");
        if (progress >= 40 && !gift1Reached) {
            giftOne.setImageResource(R.mipmap.zx1635864600);
            gift1Reached = true;
            if (callback != null) callback.onResult(true);
        }
        if (progress >= 70 && !gift2Reached) {
            giftTwo.setImageResource(R.mipmap.zx1635864600);
            gift2Reached = true;
            if (callback != null) callback.onResult(true);
        }
        if (progress >= 100 && !gift3Reached) {
            //最后的奖励替换的图不一样
            giftThree.setImageResource(R.mipmap.zx1636788121);
            gift3Reached = true;
            if (callback != null) callback.onResult(true);
        }
    }

    /**
     * Passes -1 as the default style attribute to the three-argument constructor.
     */
    public GiftProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public GiftProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
