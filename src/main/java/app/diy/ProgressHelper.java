/*
 * Shows the loading cover for a picture and animates its progress bar from 0 to 1 over duration
 * milliseconds, recording when it began. hideAfterDelay then keeps the loading view up until at
 * least that duration has passed since show, hiding it and reporting 1 to the callback.
 */
package app.diy;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.ads.ResultCallback;
import app.util.UiHelper;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.sabe.tada.bean.MaterialEntity;

/**
 * 封面进度条助手
 * <p>
 * 负责绘画页封面加载及进度条显示逻辑
 */
public class ProgressHelper {

    public Zx633241241Binding binding;
    /**
     * In milliseconds; sets both the animation length and the minimum time the loading view stays
     * up.
     */
    public int duration = 3000;
    public long startTime;

    public void setBinding(Zx633241241Binding binding) {
        this.binding = binding;
    }

    /**
     * 显示封面并启动进度条动画
     *
     * @param picture  绘画数据
     * @param progress 进度信息
     */
    public void show(MaterialEntity picture, DrawRecord progress) {
        // 加载封面
        if (UiHelper.isWallpaper(picture)) {
            // Wallpaper pictures go to the wallpaper view with 485, 862; others use 485, 485, and
            // the unused view is hidden.
            binding.coverWallpaperIv.bindAll(picture, progress, 485, 862, false, false);
            binding.coverWallpaperIv.updateLock(picture);
            binding.coverWallpaperIv.invalidate();
            binding.coverIv.setVisibility(View.INVISIBLE);
        } else {
            binding.coverIv.bindAll(picture, progress, 485, 485, false, false);
            binding.coverIv.updateLock(picture);
            binding.coverIv.invalidate();
            binding.coverWallpaperIv.setVisibility(View.INVISIBLE);
        }
        // 启动进度动画
        startTime = System.currentTimeMillis();
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                // The bar is advanced only while visible, so hiding the loading view stops visible
                // progress while the animator keeps running.
                if (binding.colorInLoadingPbar.getVisibility() == View.VISIBLE) {
                    binding.colorInLoadingPbar.setProgress(val);
                }
            }
        });
        anim.start();
    }

    /**
     * 隐藏加载封面
     *
     * @param handler  Handler，用于延迟执行
     * @param callback 隐藏完成回调（可为 null）
     */
    public void hideAfterDelay(Handler handler, ResultCallback<Integer> callback) {
        if (binding == null || handler == null) {
            return;
        }
        // If the loading view is already gone, the callback fires at once with 1.
        if (binding.colorInLoadingV.getVisibility() != View.VISIBLE) {
            if (callback != null) {
                callback.onResult(1);
            }
            return;
        }
        long curTime = System.currentTimeMillis();
        // Example: with duration 3000, a call 1200 ms after show posts the hide 1800 ms later; a
        // call at 3500 ms hides now.
        if ((curTime - startTime) > duration) {  // timeout
            binding.colorInLoadingV.setVisibility(View.GONE);
            if (callback != null) {
                callback.onResult(1);
            }
        } else {  // 延迟到duration再隐藏
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If binding was set to null during the wait, nothing is hidden and the
                    // callback is not called.
                    if (binding == null) {
                        return;
                    }
                    binding.colorInLoadingV.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onResult(1);
                    }
                }
            }, duration - (curTime - startTime));
        }
    }
}
