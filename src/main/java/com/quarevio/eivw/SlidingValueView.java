/*
 * Shows a slider image that an endlessly reversing animator sweeps from 0 to 254dp and back each
 * second. Over the inflated layout it draws ten times a level read from the slider's position.
 * Each animation step moves the image, recomputes level in updateLevel and redraws. Pressing the
 * btn_bg button freezes the sweep and hands the level at that instant to the ValueCallback. The
 * click handler, the update listener and the attach hook all share the stopped flag, so once it is
 * set the slider stays still even if the view is reattached.
 */
package com.quarevio.eivw;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.UiHelper;

public class SlidingValueView extends ConstraintLayout {
    /**
     * Subtracted from every band edge in updateLevel, pulling each edge 13dp to the left.
     */
    public int offsetInset;
    public Bitmap bitmap;
    public Paint paint;
    public int maxOffset;
    /**
     * Ranges from 2 to 5 and is drawn as 20 to 50.
     */
    public int level = 2;
    public ValueAnimator animator;
    public float offsetX;
    public boolean stopped = false;
    /**
     * Width of one level band, 40dp.
     */
    public int segmentWidth;
    public ValueCallback callback;

    public SlidingValueView(@NonNull Context context) {
        this(context, null);
    }

    public SlidingValueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlidingValueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            initView(context);
            return;
        }
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberColorDaoju);
        mTypedArray.recycle();
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !stopped && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops updates and redraws on a view that is no longer on screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the slider and the number sit on top of the layout.
        canvas.drawBitmap(bitmap, offsetX, 0, null);
        canvas.drawText(level * 10 + "", DensityUtil.dp2px(138), DensityUtil.dp2px(118), paint);
    }

    public final void initView(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextSize(DensityUtil.sp(20f));
        View root = LayoutInflater.from(context).inflate(R.layout.view_sliding_value, this, true);
        segmentWidth = DensityUtil.dp2px(40);
        offsetInset = DensityUtil.dp2px(13);
        maxOffset = DensityUtil.dp2px(254);
        // Decoded once here with the current activity's resources and reused on every draw.
        bitmap = BitmapFactory.decodeResource(BaseApp.getActivity().getResources(), R.mipmap.img_slider);
        animator = ValueAnimator.ofInt(0, maxOffset);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // The value is read before the stopped check, but once stopped, no offset or level
                // change is kept.
                int animatedValue = (int) animation.getAnimatedValue();
                if (stopped) return;
                offsetX = animatedValue;
                updateLevel();
                invalidate();
            }
        });
        // Posting defers the first start to the UI thread's queue instead of starting inside the
        // constructor.
        root.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
        root.findViewById(R.id.btn_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                // Set before cancelling so that no late update call can move the level after the
                // value is reported.
                stopped = true;
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                if (callback != null) {
                    callback.onValueChanged(level);
                }
            }
        });
    }

    // Level rises from 2 to 5 toward the middle of the sweep and falls back to 2.
    public void updateLevel() {
        // At density 1 the band edges fall at 27, 67, 107, 147, 187, 227 and 267dp, and the sweep
        // tops out at 254dp, so every offset lands in a band. For example, an offset of 100dp is
        // above 67 and at most 107, giving level 4.
        float delta = offsetX;
        if (delta <= segmentWidth - offsetInset) {
            level = 2;
        } else if (delta > segmentWidth - offsetInset && delta <= segmentWidth + segmentWidth - offsetInset) {
            level = 3;
        } else if (delta > segmentWidth + segmentWidth - offsetInset && delta <= segmentWidth * 2 + segmentWidth - offsetInset) {
            level = 4;
        } else if (delta > segmentWidth * 2 + segmentWidth - offsetInset && delta <= segmentWidth * 3 + segmentWidth - offsetInset) {
            level = 5;
        } else if (delta > segmentWidth * 3 + segmentWidth - offsetInset && delta <= segmentWidth * 4 + segmentWidth - offsetInset) {
            level = 4;
        } else if (delta > segmentWidth * 4 + segmentWidth - offsetInset && delta <= segmentWidth * 5 + segmentWidth - offsetInset) {
            level = 3;
        } else if (delta > segmentWidth * 5 + segmentWidth - offsetInset && delta <= segmentWidth * 6 + segmentWidth - offsetInset) {
            level = 2;
        }
    }

    public void setCallBack(ValueCallback callback) {
        this.callback = callback;
    }

    public interface ValueCallback {
        void onValueChanged(int level);
    }
}
