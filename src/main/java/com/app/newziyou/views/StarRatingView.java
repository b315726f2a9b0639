/*
 * Shows a score as an animated progress bar and three reward tiers, each an icon and a text view,
 * enabled as the score reaches 3.5, 4 and 5. setStarCount chooses the bar target and the tier
 * states, and animateProgress moves the bar to that target over one second.
 */
package com.app.newziyou.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.newziyou.R;

public class StarRatingView extends RelativeLayout {

    public TextView firstIcon;
    public TextView firstReward;
    public TextView secondIcon;
    public TextView secondReward;
    public TextView thirdIcon;
    public TextView thirdReward;
    public ProgressBar progressBar;

    public StarRatingView(Context context) {
        super(context);
        initViews(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public final void initViews(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.zx0262546288, this, true);
        firstIcon = findViewById(R.id.iv_first_icon);
        secondIcon = findViewById(R.id.iv_second_icon);
        thirdIcon = findViewById(R.id.iv_third_icon);
        firstReward = findViewById(R.id.tv_first_reward);
        secondReward = findViewById(R.id.tv_second_reward);
        thirdReward = findViewById(R.id.tv_third_reward);
        progressBar = findViewById(R.id.progress);
    }

    public final void animateProgress(int fromProgress, int targetProgress) {
        // Each call starts a new 1000 ms animator from fromProgress; earlier animators are not
        // cancelled here.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromProgress, targetProgress);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // The bar is read through the static accessor on every frame and skipped while
                // null.
                if (getProgressBar(StarRatingView.this) != null) {
                    getProgressBar(StarRatingView.this).setProgress(progress);
                }
            }
        });
        valueAnimator.start();
    }
    public static ProgressBar getProgressBar(StarRatingView starRatingView){
        return starRatingView.progressBar;
    }
    public void setStarCount(float score) {
        // Exact float comparisons pick fixed targets: below 3.5 gives 15, exactly 3.5 gives 35,
        // 4.0 gives 68, 4.5 gives 84, and any other score, such as 3.7 or 5, fills to 100.
        if (score < 3.5){
            animateProgress(0, 15);
        }else if (score == 3.5f){
            animateProgress(0, 35);

        }else if (score == 4.0f){
            animateProgress(0, 68);
        }else if (score == 4.5f){
            animateProgress(0, 84);
        }else {
            animateProgress(0, 100);
        }

        // Tiers follow their own thresholds, apart from the bar: a score of 4.2 enables the first
        // two tiers and fills the bar to 100.
        firstIcon.setEnabled(score>=3.5);
        firstReward.setEnabled(score>=3.5);

        secondIcon.setEnabled(score>=4);
        secondReward.setEnabled(score>=4);

        thirdIcon.setEnabled(score>=5);
        thirdReward.setEnabled(score>=5);
    }
}
