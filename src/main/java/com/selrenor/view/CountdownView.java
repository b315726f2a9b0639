/*
 * Shows a countdown text with a clock icon, and from 20 seconds down turns the text red and rocks
 * the icon back and forth. updateTime drives the alarm; createShakeAnimator builds the rocking,
 * and cancelAnimation stops it from outside.
 */
package com.selrenor.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

public class CountdownView extends ConstraintLayout {
    public TextView timeText;
    public ImageView timeIcon;
    public ObjectAnimator shakeAnimator;
    public boolean alarmed;

    public CountdownView(@NonNull Context context) {
        this(context, null);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Both shorter constructors chain here with defStyleAttr -1, so initViews runs once on
        // every path.
        this(context, attrs, -1);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ObjectAnimator createShakeAnimator(View target) {
        // Rotates between -5 and 5 degrees around the starting angle, one full sway per 1000 ms,
        // repeating until cancelled.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation",
                0F, -5F, 0F, 5F, 0F, -5F, 0F);
        rotation.setDuration(1000);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        return rotation;
    }

    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.zx01522995485, this, true);
        timeIcon = view.findViewById(R.id.iv_time);
        timeText = view.findViewById(R.id.tv_time);
    }

    public void cancelAnimation() {
        // Stopping does not clear alarmed, so a later updateTime will not start the shake again.
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }
    }

    public void updateTime(String text, int sec) {
        // Null or empty text keeps the previous text, but the seconds are still checked.
        if (!TextUtils.isEmpty(text)) {
            timeText.setText(text);
        }

        // Once 20 or fewer remain, the text turns red and the icon starts shaking
        if (sec <= 20) {

            // alarmed is never reset in this class, so the red colour and the animator start
            // happen at most once per view.
            if (!alarmed) {
                timeText.setTextColor(Color.parseColor("#FF2629"));
                alarmed = true;
                if (shakeAnimator == null) {
                    shakeAnimator = createShakeAnimator(timeIcon);
                }
                if (!shakeAnimator.isRunning()) {
                    shakeAnimator.start();
                }
            }
            // shakeAnimator is non-null here, because the first call with sec at or below 20
            // created it.
            if (sec == 0 && shakeAnimator.isRunning()) {
                shakeAnimator.cancel();
            }

        }
    }
}
