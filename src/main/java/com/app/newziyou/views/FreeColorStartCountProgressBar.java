/*
 * Shows a score from 0 to 3 as a ProgressBar counted in tenths, plus three star images.
 * addStarCount accumulates a float score and converts it to an integer progress from 0 to 30. Only
 * when that integer changes does it animate the bar and refresh the stars. progressValue holds the
 * last integer applied, and getCurrentStarCount and getStarLocation both read it instead of the
 * raw float. The showStar attribute, true by default, makes the three stars visible; when it is
 * false, their layout visibility is left unchanged.
 */
package com.app.newziyou.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

import app.util.DensityUtil;

public class FreeColorStartCountProgressBar extends ConstraintLayout {
    /**
     * Raw accumulated score, capped at 3; it can hold fractions finer than the tenths shown.
     */
    public float starCount = 0;
    /**
     * Last progress applied, from 0 to 30, starting at 0.
     */
    public int progressValue = 0;
    public ProgressBar progressBar;
    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public boolean showStars;

    public FreeColorStartCountProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public FreeColorStartCountProgressBar(@NonNull Context context,
                                          @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public FreeColorStartCountProgressBar(@NonNull Context context,
                                          @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // 读取XML中定义的属性值

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Abssergorptnuoctratsroloceerfr);
        // Defaults to true when the attribute is missing or attrs is null.
        showStars = a.getBoolean(R.styleable.Abssergorptnuoctratsroloceerfr_showStar, true);
        a.recycle();


        View rootView = LayoutInflater.from(context).inflate(R.layout.zx659297503, this, true);
        progressBar = rootView.findViewById(R.id.progress);
        starOne = rootView.findViewById(R.id.iv_star_one);
        starTwo = rootView.findViewById(R.id.iv_star_two);
        starThree = rootView.findViewById(R.id.iv_star_three);
        if (showStars) {
            starOne.setVisibility(VISIBLE);
            starTwo.setVisibility(VISIBLE);
            starThree.setVisibility(VISIBLE);
        }
    }

    /**
     * 添加能量分数值，上限为3, 0.1为一个累计单位
     * @param value
     */
    public void addStarCount(float value) {
        // Example: starCount 1.2 plus 0.35 gives 1.55, which truncates to progress 15; adding 2
        // more caps the score at 3 and progress at 30.
        starCount = Math.min(3, starCount + value);
        int progress = (int) (starCount * 10);
        // Changes smaller than a tenth can leave progress unchanged, and then no animation or
        // image update starts.
        if (progressBar != null && progress != progressValue) {
            animateProgress(progressValue, progress);

            // updateStarImages reads progressValue, so it must be assigned before the refresh
            // below.
            progressValue = progress;
            updateStarImages();
        }
    }

    public static ProgressBar getProgressBar(FreeColorStartCountProgressBar thiz) {
        return thiz.progressBar;
    }

    public void animateProgress(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(400); // 动画时间 400ms
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // Writes each intermediate integer to the bar, so a jump from 10 to 25 shows as a
                // 400 ms sweep rather than a snap.
                int currentProgress = (int) animation.getAnimatedValue();
                if(getProgressBar(FreeColorStartCountProgressBar.this) != null) {
                    getProgressBar(FreeColorStartCountProgressBar.this).setProgress(currentProgress);
                }
            }
        });
        animator.start();
    }

    public void updateStarImages() {
        if (starOne == null) {
            return;
        }

        // NORMAL leaves a star's current image as it is; this method never sets a base image.
        SHOWTYPE[] showTypes = {SHOWTYPE.NORMAL, SHOWTYPE.NORMAL, SHOWTYPE.NORMAL};
        // Only exact multiples of 5 match; any other value, such as 12, keeps all three NORMAL, so
        // no star image changes.
        switch (progressValue) {
            case 30:
                showTypes[0] = showTypes[1] = showTypes[2] = SHOWTYPE.ALL;
                break;
            // Example: 25 shows two full stars and the third as a half star.
            case 25:
                showTypes[0] = showTypes[1] = SHOWTYPE.ALL;
                showTypes[2] = SHOWTYPE.HARLF;
                break;
            case 20:
                showTypes[0] = showTypes[1] = SHOWTYPE.ALL;
                break;
            case 15:
                showTypes[0] = SHOWTYPE.ALL;
                showTypes[1] = SHOWTYPE.HARLF;
                break;
            case 10:
                showTypes[0] = SHOWTYPE.ALL;
                break;
            case 5:
                showTypes[0] = SHOWTYPE.HARLF;
                break;
        }

        ImageView[] stars = new ImageView[]{starOne, starTwo, starThree};
        // Index 0 is used for ALL and index 1 for HARLF.
        int[] drawbles = new int[]{R.mipmap.zx01338109094, R.mipmap.zx616634161};
        for (int i = 0; i < 3; i++) {
            SHOWTYPE showType = showTypes[i];
            if (showType == SHOWTYPE.HARLF) {
                stars[i].setImageResource(drawbles[1]);
            } else if (showType == SHOWTYPE.ALL) {
                stars[i].setImageResource(drawbles[0]);
            }
        }
    }

    /**
     * Uses the truncated progress, so a raw score of 1.57 reports 1.5.
     */
    public float getCurrentStarCount() {
        return progressValue / 10f;
    }

    public enum SHOWTYPE {
        NORMAL,
        HARLF,
        ALL
    }

    /**
     * Returns this view's x and y in its parent, with x shifted right by dp2px of 40 up to
     * progress 10, 75 up to 20, and 110 up to 30; y is not adjusted, and {0, 0} comes back when
     * the star views were not found.
     */
    public int[] getStarLocation() {
        int[] location = new int[2];
        if (starOne == null) {
            return location;
        }

        location[0] = (int) getX();
        location[1] = (int) getY();

        if (progressValue <= 10) {
            location[0] += DensityUtil.dp2px(40);
        } else if (progressValue <= 20) {
            location[0] += DensityUtil.dp2px(75);
        } else if (progressValue <= 30) {
            location[0] += DensityUtil.dp2px(110);
        }

        return location;
    }
}
