/*
 * Plays star flights from a start point to a target inside a star container: one star per tap, or
 * three when taps come in quick succession. init must run first to find the container and keep the
 * Handler; without it emitStars does nothing. Star views are reused through their tag: 1 while
 * animating, 0 when idle. An idle child is reused before a new one is added. Each extra star in a
 * burst is delayed by 80 ms and offset at random from the previous star's start.
 */
package app.coloring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.util.DensityUtil;

import java.util.Random;

public class StarBurst {

    public int comboCount = 0;
    /**
     * Starts at 0, so the first tap is never within the combo window.
     */
    public long lastTapTime;

    public FrameLayout container;
    public Handler handler;
    public int spread;
    public int halfSpread;

    public void init(Handler handler, View rootView) {
        container = rootView.findViewById(R.id.colorin_star_fl);
        this.handler = handler;
        // Together with halfSpread this gives a random offset in [-75dp, 75dp) on each axis.
        this.spread = DensityUtil.dp2px(150f);
        this.halfSpread = DensityUtil.dp2px(75f);
    }

    public int onTap(int endX, int endY, int startX, int startY) {
        long now = System.currentTimeMillis();
        // Taps at 0, 500, 1000 and 1500 ms give combos 0, 1, 2 and 3, so the fourth tap and any
        // later quick taps emit three stars; a gap over 800 ms resets the combo to 0.
        if (now - lastTapTime <= 800) {
            comboCount++;
        } else {
            comboCount = 0;
        }

        int starCount = 1;
        if (comboCount >= 3) {
            starCount = 3;
        }

        lastTapTime = now;
        emitStars(endX, endY, startX, startY, starCount);
        return starCount;
    }

    public final void emitStars(int x, int y, int startX, int startY, int starCount) {
        if (container == null || handler == null) return;

        // The child count is read once before posting, so every delayed star in a burst compares
        // against the count at emit time.
        int size = container.getChildCount();
        for (int i = 0; i < starCount; ++i) {
            final int index = i;
            // 每颗额外的星星在上一颗的位置上继续随机偏移
            if (index != 0) {
                // Offsets build on each other: the third star is offset from the second star's
                // shifted start, not from the original one.
                startX += new Random().nextInt(spread) - halfSpread;
                startY += new Random().nextInt(spread) - halfSpread;
            }

            final int starX = startX;
            final int starY = startY;
            handler.postDelayed(() -> showStarAt(size, index, x, y, starX, starY), i * 80);
        }
    }

    private void showStarAt(int size, int index, int x, int y, int startX, int startY) {
        // With an empty container, or fewer children than this star's index, a fresh star is added
        // straight away.
        if (size == 0 ||
                container.getChildCount() <= index) {
            View s = createStarView(container);
            animateStar(s, x, y, startX, startY);
            return;
        }

        boolean create = true;
        for (int i = 0; i < size; i++) {
            View child = container.getChildAt(i);
            Object o = child.getTag();
            // Tag 0 marks an idle star. Only the first size children are scanned, so stars added
            // after the emit are not reused by this call.
            if (o instanceof Integer && ((int) o) == 0) {
                create = false;
                animateStar(child, x, y, startX, startY);
                break;
            }
        }

        if (create) {
            View s = createStarView(container);
            animateStar(s, x, y, startX, startY);
        }

    }

    public final void animateStar(View s, int x, int y, int startX, int startY) {
        s.setTranslationX(startX);
        s.setTranslationY(startY);
        s.setVisibility(View.VISIBLE);
        s.setAlpha(1f);
        s.setTag(1);

        AnimatorSet set = new AnimatorSet();
        // Both ends of the path are shifted left by 42 px and up by 40 px, so the view's origin
        // lands that far from x,y.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(s, "translationX", startX - 42, x - 42);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(s, "translationY", startY - 40, y - 40);
        // The six keyframes are spread evenly over 800 ms, so alpha stays near 1 until the last
        // 160 ms and then falls to 0.3.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(s, "alpha",
                1, 0.99f, 0.99f, 0.99f, 0.99f, 0.3f);


        AnimatorSet.Builder builder = set.play(moveX);
        builder.with(moveY);
        builder.with(alpha);

        set.setDuration(800);
        set.start();

        // When the animation ends, the tag goes back to 0 and the view is hidden, which makes it
        // available to showStarAt again.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                s.setTag(0);
                s.setVisibility(View.GONE);
            }
        });
    }

    public final View createStarView(FrameLayout container) {
        // New stars take the current activity from BaseApp as context and start idle and invisible
        // until animateStar shows them.
        AppCompatImageView star = new AppCompatImageView(BaseApp.getActivity());
        star.setImageResource(R.mipmap.zx512796897);
        star.setTag(0);
        star.setVisibility(View.INVISIBLE);
        container.addView(star, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        return star;
    }

}
