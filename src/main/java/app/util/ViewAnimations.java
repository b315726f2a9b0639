/*
 * Runs one-off property animations on views: fades, a scale pop, an endless spin, and a
 * fly-to-target move whose offset comes from both views' window positions. Each call builds and
 * starts its own animator and keeps no reference to it.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ads.ResultCallback;

/**
 * 基于属性动画的通用动画工具。
 */
public class ViewAnimations {

    /** 淡入。 */
    public static void fadeIn(View view) {
        fadeInWithDuration(view, 200);
    }

    /** 淡入。 */
    public static void fadeInWithDuration(View view, long duration) {
        // Alpha starts from 0 even if the view is already opaque. Visibility is not changed, so a
        // GONE or INVISIBLE view stays hidden.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        anim.setDuration(duration);
        anim.start();
    }

    /** 飞向 target，结束后隐藏 source 并复位位移 */
    public static void flyToTarget(final View source, View target, final ResultCallback<Boolean> cb) {
        // 获取起点位置
        int[] loc1 = getLocationInWindow(source);
        float startX = loc1[0];
        float startY = loc1[1];

        // 获取终点位置
        int[] loc2 = getLocationInWindow(target);
        float endX = loc2[0];
        float endY = loc2[1];

        // Translation is relative to the source's laid-out position, and getLocationInWindow
        // already includes any current translation, so the source should start untranslated.
        // Example: a source at (100, 800) and a target at (300, 50) move by (200, -750).
        float userX = endX - startX;
        float userY = endY - startY;

        ObjectAnimator animX = ObjectAnimator.ofFloat(source, "translationX", 0.0f, userX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(source, "translationY", 0.0f, userY);
        // Scale jumps to 1.1 at the start and shrinks to half, while alpha passes through
        // keyframes down to 0.2.
        ObjectAnimator animZoomOutX = ObjectAnimator.ofFloat(source, "scaleX", 1.1f, 0.5f);
        ObjectAnimator animZoomOutY = ObjectAnimator.ofFloat(source, "scaleY", 1.1f, 0.5f);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(source, "alpha", 1.0f, 0.96f, 0.9f, 0.2f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animX).with(animY).with(animZoomOutX).with(animZoomOutY).with(animAlpha);
        // The duration set on the AnimatorSet replaces each child's, so all five animations run
        // together for 500 ms.
        animatorSet.setDuration(500);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only visibility and translation are reset. Scale stays at 0.5 and alpha at 0.2,
                // so a caller that shows the view again must restore them.
                source.setVisibility(View.GONE);
                source.setTranslationX(0);
                source.setTranslationY(0);
                if (cb != null) {
                    cb.onResult(true);
                }
            }
        });
    }

    /** 从 0 放大到 1 弹出。 */
    public static void scaleIn(View view) {
        AnimatorSet set = new AnimatorSet();
        // Scale starts at 0, so the view is invisible in the first frame and grows about its pivot
        // over 300 ms.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
        set.setDuration(300);
        set.start();
    }

    /**
     * 获取 view 在窗口中的坐标。
     */
    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /**
     * 启动无限循环的旋转动画。
     */
    public static void startRotation(View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotation.setDuration(5000);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        // Linear interpolation keeps the speed even across the 0/360 wrap, so each 5 s turn joins
        // the next without slowing.
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }
}
