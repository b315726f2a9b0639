/*
 * Pairs a SeekBar with a separate ImageView thumb that follows the bar's own thumb horizontally
 * and grows with progress. Every progress change goes through updateThumb, whether it comes from a
 * drag, setProgress or the posted default. updateThumb resizes and moves the image and, if a
 * callback is set, reports progress divided by ten. The callRatio flag in that report is true only
 * when a drag ends, so the receiver can tell a finished gesture from intermediate updates.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.app.newziyou.R;

import app.ads.ResultCallback;
import data.SeekValue;
import app.util.DensityUtil;

public class Abkeesmotsucr extends RelativeLayout {
    public SeekBar seekBar;
    public ImageView thumb;
    public ResultCallback<SeekValue> valueCallback;

    /**
     * Null until the first setThumbResource call; that null is how setThumbResource tells the
     * first resource apart from a later change.
     */
    public @DrawableRes
    Integer thumbResId;

    public int minThumbSize;
    public int maxThumbSize;

    /**
     * Posting defers the work until after the current UI message, giving the SeekBar a chance to
     * lay out and give its thumb real bounds; it moves the image to progress 10 without changing
     * the SeekBar's own progress.
     */
    private void setDefaultValue(final boolean callRatio) {
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                if (getSeekBar(Abkeesmotsucr.this) == null) {
                    return;
                }
                applyProgress(Abkeesmotsucr.this, 10, callRatio);
            }
        });
    }

    public void setThumbResource(@DrawableRes int thumbResId) {
        // Same resource as before: nothing to reload or reset.
        if (this.thumbResId != null && this.thumbResId == thumbResId) {
            return;
        }
        this.thumb.setImageResource(thumbResId);

        // The first resource goes through the posted default, while later changes reset the bar to
        // 10 right away.
        if (this.thumbResId == null) {
            setDefaultValue(false);
        } else {
            setProgress(10);
        }

        this.thumbResId = thumbResId;
    }

    public Abkeesmotsucr(Context context) {
        super(context);
        initView(context, null);
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.zx1264022533, this, true);

        // 获取控件
        seekBar = findViewById(R.id.custom_seekbar);
        thumb = findViewById(R.id.seekbar_thumb);
        // Bounds for the image thumb's edge length: progress 0 gives minThumbSize and progress 25
        // gives maxThumbSize.
        minThumbSize = DensityUtil.dp2px(24);
        maxThumbSize = DensityUtil.dp2px(34);

        // 监听进度
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyProgress(Abkeesmotsucr.this, progress, false);
            }



            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == null) {
                    return;
                }
                // Only the end of a drag reports callRatio as true.
                applyProgress(Abkeesmotsucr.this, seekBar.getProgress(), true);
            }
        });

        // 初始化 thumb 位置
        updateThumb(10, false);
    }

    public static void applyProgress(Abkeesmotsucr thiz, int progress, boolean callRatio) {
        thiz.updateThumb(progress, callRatio);
    }

    /**
     * 根据进度更新 thumb 的位置
     */
    public final void updateThumb(int progress, boolean callRatio) {
        // 获取精灵的宽度（假设精灵是正方形，宽度和高度相等）
        float thumbSize = minThumbSize + (maxThumbSize - minThumbSize) * progress / 25f;
        // Size is interpolated linearly: if minThumbSize is 72 and maxThumbSize is 102, progress
        // 10 gives 72 + 30 * 10 / 25 = 84, used for both width and height.
        ViewGroup.LayoutParams layoutParams = thumb.getLayoutParams();
        int width = layoutParams.width = (int) thumbSize;
        layoutParams.height = (int) width;
        thumb.requestLayout();

        // Starts from the left edge of the SeekBar's drawable thumb, then adds the bar's own x
        // within this layout.
        float thumbPosition = seekBar.getThumb().getBounds().left;
        float x = seekBar.getX() + thumbPosition;
        // Keeps the image inside this view: if it would reach the right edge, it is pulled back to
        // end exactly at getWidth().
        if (x + thumbSize >= getWidth()) {
            x = getWidth() - thumbSize;
        }
        thumb.setX(x);

        if (valueCallback != null) {
            // Progress 10 is reported as 1.0 and 25 as 2.5.
            SeekValue value = new SeekValue(progress / 10f, callRatio);
            valueCallback.onResult(value);
        }
    }

    public static SeekBar getSeekBar(Abkeesmotsucr thiz) {
        return thiz.seekBar;
    }

    public void setProgress(int progress) {
        if(seekBar == null) {
            return;
        }
        // SeekBar calls onProgressChanged only when the value actually changes, so updateThumb is
        // also called directly to cover an unchanged progress.
        seekBar.setProgress(progress);
        updateThumb(seekBar.getProgress(), false);
    }

    public void setSeekBarValueVCallBack(ResultCallback<SeekValue> callBack) {
        this.valueCallback = callBack;
    }

    public Abkeesmotsucr(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public Abkeesmotsucr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
