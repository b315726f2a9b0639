/*
 * Animates star icons flying from a source point to a target inside one FrameLayout, reusing idle
 * star views and adding new ones when none is free. init must run first to supply the layout, the
 * handler and the jitter sizes; without it, every scheduling call returns early. Stars launch one
 * per 200 ms step through the handler, and each flight lasts 700 ms. A view's tag is 0 while idle
 * and 1 while flying. The progress-driven path also adds progress to the target view for each
 * star, while the coordinate path shifts each later start point by random jitter.
 */
package app.diy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.assets.FreeColorStore;
import app.assets.SoundPlayer;
import app.task.ThreadPool;
import app.util.DensityUtil;

import com.app.newziyou.R;
import com.app.newziyou.views.FiveStarProgressView;
import com.app.newziyou.views.StepStarView;
import com.model.base.BaseApp;

import java.util.Random;

/**
 * 飞星动画控制器。
 */
public class StarFlyAnimator {

    // 内部配置常量（硬编码）
    private static final int JITTER_RANGE = 100;
    /**
     * Delay between consecutive launches; star i starts at i × 200 ms, so three stars launch at 0,
     * 200 and 400 ms.
     */
    private static final long STEP_DURATION_MS = 200L;
    private static final long ANIM_DURATION_MS = 700L;
    /**
     * Upper bound on stars per run, however large the star count is.
     */
    private static final int MAX_STARS = 3;

    public FrameLayout layout;
    public Handler handler;
    public int jitterRange;
    public int jitterHalfRange;

    public void init(Handler handler, View starParentView) {
        this.layout = starParentView.findViewById(R.id.colorin_star_fl);
        this.handler = handler;
        // Built from dp2px of 100 and 50, so a jitter step of nextInt(range) minus half runs from
        // minus half to just under plus half, roughly centred on zero.
        this.jitterRange = DensityUtil.dp2px(JITTER_RANGE);
        this.jitterHalfRange = DensityUtil.dp2px(50.0F);
    }

    /**
     * 主入口：根据星星进度启动飞星动画，自动排队。
     */
    public void startStarFly(StepStarView starBar, FiveStarProgressView colorIn) {
        if (starBar == null || colorIn == null) {
            return;
        }
        if (starBar.getStartCount() == 0f) {
            return;
        }
        // Worked example: 2.5 stars gives ceil 3, which the cap leaves at 3; 1.2 gives 2; 7 is
        // capped to 3.
        int count = (int) Math.min(MAX_STARS, Math.ceil(starBar.getStartCount()));
        scheduleFlies(count, starBar.getStartCount(), colorIn, starBar);
    }

    /**
     * 按间隔依次排队飞星。
     */
    public final void scheduleFlies(int count, float starCount, FiveStarProgressView colorIn, StepStarView starBar) {
        if (layout == null || handler == null || count == 0 || colorIn == null || starBar == null) {
            return;
        }
        // The child count is read once at scheduling time, so each later post compares its index
        // against the count from before this run added any stars.
        final int childCount = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            final int idx = i;
            handler.postDelayed(
                    () -> flyNextStar(childCount, idx, count, starCount, colorIn, starBar),
                    i * STEP_DURATION_MS
            );
        }
    }

    private void flyNextStar(int childCount, int index, int maxCount, float starCount,
                             FiveStarProgressView colorIn, StepStarView starBar) {
        // When the index is at or past the captured child count, a new star is created without
        // searching for an idle one.
        if (childCount == 0 || childCount <= index) {
            ImageView newStar = createStarView(layout, index, maxCount, starCount);
            applyStarFly(maxCount, starCount, colorIn, starBar, index, newStar);
            return;
        }
        boolean needCreate = true;
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) layout.getChildAt(i);
            // Only children whose tag is the Integer 0 are reused; stars in flight carry tag 1 and
            // are skipped.
            if (!(child.getTag() instanceof Integer) || (int) child.getTag() != 0) {
                continue;
            }
            // The last star gets the other image when the count was rounded up from a fractional
            // starCount, e.g. 2.5 stars gives a count of 3, and index 2 is the partial one.
            if (maxCount > starCount && index == maxCount - 1) {
                child.setImageResource(R.mipmap.zx307482427);
            } else {
                child.setImageResource(R.mipmap.zx02080182044);
            }
            applyStarFly(maxCount, starCount, colorIn, starBar, index, child);
            needCreate = false;
            break;
        }
        if (needCreate) {
            ImageView newStar = createStarView(layout, index, maxCount, starCount);
            applyStarFly(maxCount, starCount, colorIn, starBar, index, newStar);
        }
    }

    /**
     * 复用空闲星星（没有则新建），从起点飞向给定坐标。
     */
    private void flyNextStarTo(int childCount, int index, int maxCount, float starCount,
                               int targetX, int targetY, int startX, int startY) {
        if (childCount == 0 || childCount <= index) {
            ImageView newStar = createStarView(layout, index, maxCount, starCount);
            animateStar(newStar, targetX, targetY, startX, startY);
            return;
        }
        boolean needCreate = true;
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) layout.getChildAt(i);
            if (!(child.getTag() instanceof Integer) || (int) child.getTag() != 0) {
                continue;
            }
            if (maxCount > starCount && index == maxCount - 1) {
                child.setImageResource(R.mipmap.zx307482427);
            } else {
                child.setImageResource(R.mipmap.zx02080182044);
            }
            animateStar(child, targetX, targetY, startX, startY);
            needCreate = false;
            break;
        }
        if (needCreate) {
            ImageView newStar = createStarView(layout, index, maxCount, starCount);
            animateStar(newStar, targetX, targetY, startX, startY);
        }
    }

    public final ImageView createStarView(FrameLayout layout, int index, int maxCount, float starCount) {
        AppCompatImageView star = new AppCompatImageView(BaseApp.getActivity());
        if (maxCount > starCount && index == maxCount - 1) {
            star.setImageResource(R.mipmap.zx307482427);
        } else {
            star.setImageResource(R.mipmap.zx02080182044);
        }
        // Tag 0 marks the new view idle, and INVISIBLE keeps it hidden until animateStar moves it
        // to its start point.
        star.setTag(0);
        star.setVisibility(View.INVISIBLE);
        layout.addView(star, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return star;
    }

    public final void applyStarFly(int maxCount, float starCount, FiveStarProgressView colorIn,
                                   StepStarView starBar, int index, ImageView star) {
        if (colorIn == null || starBar == null) {
            return;
        }
        // Both locations are read as [x, y] arrays and used directly as translation values for the
        // star.
        int destX = colorIn.getDestinationStarLocation()[0];
        int destY = colorIn.getDestinationStarLocation()[1];
        int srcX = starBar.getStarLocation(index)[0];
        int srcY = starBar.getStarLocation(index)[1];
        // The rounded-up last star adds 0.5 progress and the others add 1, so 2.5 stars adds 1 + 1
        // + 0.5 = 2.5 in total.
        if (maxCount > starCount && index == maxCount - 1) {
            colorIn.addProgress(0.5f);
        } else {
            colorIn.addProgress(1f);
        }
        animateStar(star, destX, destY, srcX, srcY);
        playStarSound();
    }

    public final void animateStar(View view, int targetX, int targetY, int startX, int startY) {
        // The start translation is applied before the view turns visible, so the star first
        // appears at its start point.
        view.setTranslationX(startX);
        view.setTranslationY(startY);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        // Tag 1 marks the star busy so flyNextStar and flyNextStarTo skip it until the end
        // listener sets the tag back to 0.
        view.setTag(1);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator tx = ObjectAnimator.ofFloat(view, "translationX", startX, targetX);
        ObjectAnimator ty = ObjectAnimator.ofFloat(view, "translationY", startY, targetY);
        // Six keyframes over 700 ms give five 140 ms spans: the star stays near full opacity, then
        // fades to 0.3 during the last 140 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.99f, 0.99f, 0.99f, 0.99f, 0.3f);
        AnimatorSet.Builder builder = set.play(tx);
        builder.with(ty);
        builder.with(alpha);
        set.setDuration(ANIM_DURATION_MS);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The star is freed for reuse and hidden, but it stays a child of the layout.
                view.setTag(0);
                view.setVisibility(View.GONE);
            }
        });
    }

    public void playStarSound() {
        if (FreeColorStore.getInstance().isSoundOn()) {
            // The sound resource is handed to the SoundPlayer on a pool thread, and only when
            // FreeColorStore reports sound as on.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().preload(R.raw.bg_star);
                }
            });
        }
    }

    /** 按坐标启动飞星，返回星星数量。 */
    public int scheduleStars(int sourceX, int sourceY, int colorInX, int colorInY, float starCount) {
        // Same cap as startStarFly; a starCount of 0 gives a count of 0, so nothing is scheduled
        // and 0 is returned.
        int count = (int) Math.min(MAX_STARS, Math.ceil(starCount));
        // The callee takes the target coordinates before the source coordinates.
        scheduleStarsRandom(colorInX, colorInY, sourceX, sourceY, count, starCount);
        return count;
    }

    /**
     * 随机分布坐标的飞星调度。
     */
    public final void scheduleStarsRandom(int colorInX, int colorInY, int sourceX, int sourceY, int numStars, float starCount) {
        if (layout == null || handler == null || numStars == 0) {
            return;
        }
        final int childCount = layout.getChildCount();
        Random random = new Random();
        for (int i = 0; i < numStars; i++) {
            // The first star starts exactly at the source. Each later start shifts from the
            // previous one, so the offsets add up: shifts of +30 px and +20 px put the third star
            // 50 px away.
            if (i != 0) {
                sourceX += random.nextInt(jitterRange) - jitterHalfRange;
                sourceY += random.nextInt(jitterRange) - jitterHalfRange;
            }
            final int idx = i;
            // Per-iteration copies are needed because the lambda needs effectively final values,
            // while sourceX and sourceY keep changing.
            final int startX = sourceX;
            final int startY = sourceY;
            handler.postDelayed(
                    () -> flyNextStarTo(childCount, idx, numStars, starCount, colorInX, colorInY, startX, startY),
                    STEP_DURATION_MS * i);
        }
    }
}
