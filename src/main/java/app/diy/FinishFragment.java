/*
 * Runs the page shown after a drawing is finished, in two stages. The star-mark stage animates the
 * star counts for the color, decal and flame steps, and each step opens a tutorial dialog. The
 * save stage shows the finished cover with share, save, modify and continue buttons. onBind builds
 * the views from pageState, which carries the picture, the work record and the fromLibrary,
 * showStarMark and wallpaperMode flags. onResume builds a PurchaseRecord key and shows the cover
 * panel once that key is not unlocked, polling until then. The shake and star animators are kept
 * in fields so that cancelAnimators can stop them on unbind or when a button is tapped.
 */
package app.diy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;

import app.task.PrefsStore;

import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.FilePaths;
import app.util.NavRouter;
import app.util.RemoteConfig;
import app.util.UiHelper;
import app.util.ViewAnimations;
import app.util.WallpaperComposer;

import app.assets.FreeColorStore;
import app.assets.PurchaseRecord;
import app.assets.StarRankService;
import app.assets.UnlockHelper;

import app.dialog.ReplayDialog;

import app.analytics.Analytics;

import config.AppConfig;

import app.page.PageState;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx932550842Binding;
import com.app.newziyou.olaidg.FreeColorHowToGetMoreCoinDialog;
import com.app.newziyou.views.DecalStickerView;
import com.app.newziyou.views.StepStarView;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import java.util.List;

public class FinishFragment extends BaseBindingPresenter<Zx932550842Binding> {
    public PageState pageState;
    public AnimatorSet shakeAnimator;
    /**
     * Created only when AppConfig.animEnabled is set. createStarAnimator uses it and is reached
     * only on that same branch of animateStars.
     */
    public StarFlyAnimator guide;
    public AnimatorSet starAnimator;

    public FinishFragment(PageState pageState) {
        this.pageState = pageState;
    }

    @Override
    public void onBind() {
        super.onBind();
        setupViews();
        // The HAD_FINSH preference is written as true on every bind.
        PrefsStore.getInstance().putBoolean("HAD_FINSH", true);
    }

    @Override
    public void onUnbind() {
        // Running animators are cancelled before the base unbind runs.
        cancelAnimators();
        super.onUnbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key combines the free-storage path for the picture id with the work's ColorDrawId.
        // The same key is polled in waitForColorData.
        String purchaseKey = FilePaths.allInfoJinduPath(FilePaths.freeStoragePath(pageState.picture.id), pageState.work.ColorDrawId);
        if (!PurchaseRecord.getInstance().isUnlocked(purchaseKey)) {
            showFinishPanel();
        } else {
            waitForColorData(purchaseKey);
        }
    }

    public final void setupViews() {

        if (AppConfig.animEnabled) {
            guide = new StarFlyAnimator();
            guide.init(getHandler(), binding.getRoot());
        }

        // Both cover views are disabled. showFinishPanel later shows one of them according to
        // wallpaperMode.
        binding.coverIv.setEnabled(false);
        binding.coverWallpaperIv.setEnabled(false);
        binding.ivNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // In the mark stage, the first tap switches to the save layout, schedules the
                // star-rank check and clears showStarMark, so the next tap goes back.
                if (pageState.showStarMark) {
                    switchToSaveLayout();
                    reportStarRank();
                    pageState.showStarMark = false;
                } else {
                    goBack();
                }
                UiHelper.playClickSound();
            }
        });
        // The continue button's image depends on whether the page was opened from the library.
        if (!pageState.fromLibrary) {
            binding.ivContinue.setImageResource(R.mipmap.zx01423240751);
        } else {
            binding.ivContinue.setImageResource(R.mipmap.zx1538986604);
        }
        // The mark stage shows the top star bar and runs the step animations. Otherwise the page
        // goes straight to the save layout with the bottom bar fully visible. The hidden star bar
        // is still filled with the total star count.
        if (pageState.showStarMark) {
            binding.topStarView.setVisibility(View.VISIBLE);
            Analytics.logPage("drawMarkPage");
            setupDrawMarkPage();
            if (pageState.work != null && pageState.picture != null) {
                Analytics.logEvent("drawMarkPage", "drawMark_" + pageState.work.getAllStarCount(), pageState.picture.id + "");
            }
        } else {
            Analytics.logPage("FinishPage");
            binding.consBottom.setAlpha(1f);
            binding.consBottom.setVisibility(View.VISIBLE);
            binding.topStarView.setVisibility(View.GONE);
            binding.topStarView.addProgress(pageState.work.getAllStarCount());
            binding.ivContinue.setVisibility(View.VISIBLE);
            switchToSaveLayout();
        }
    }

    /**
     * Does nothing without pageState or a work record.
     */
    public final void setupDrawMarkPage() {
        if (pageState == null||pageState.work == null) {
            return;
        }
        animateStars();

        if (AppConfig.animEnabled) {
            // Each of the three sequential step animators lasts 1800 ms plus 200 ms per star, with
            // at most 3 stars per step. So when no step exceeds 3 stars, allStar * 200 + 5400 is
            // the whole star sequence. For example, counts 2.5, 1 and 0 give 3 + 1 + 0 = 4 stars
            // and a delay of 6200 ms.
            int allStar = (int) Math.ceil(pageState.work.colorStarCount) + (int) Math.ceil(pageState.work.decalStarCount) + (int) Math.ceil(pageState.work.flameStarCount);
            // 星星动画结束后再显示底部按钮
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can fire after the page is unbound, so it touches the views
                    // only while still bound.
                    if (isBound()) {
                        binding.consBottom.setVisibility(View.VISIBLE);
                        ViewAnimations.fadeInWithDuration(binding.consBottom, 500);
                        shakeView(binding.ivGuild);
                    }
                }
            }, allStar * 200L + 5400);
        } else {
            binding.consBottom.setVisibility(View.VISIBLE);
            ViewAnimations.fadeInWithDuration(binding.consBottom, 500);
        }
        // Restart stops the animations and opens the replay dialog. The redraw starts from that
        // dialog's callback.
        binding.ivRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                cancelAnimators();
                UiHelper.playClickSound();
                Analytics.logEvent("drawMarkPage", "clearReplay");
                requestColorThenReturn(pageState.work);
            }
        });

        // Each step view opens the how-to dialog for its own step: COLOR here, DECALE for the
        // decal step and FLAME for the flame step.
        binding.setpColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                cancelAnimators();
                FreeColorHowToGetMoreCoinDialog.showDialog(BaseApp.getActivity(), FreeColorHowToGetMoreCoinDialog.TeachType.COLOR);
            }
        });
        binding.setpDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                cancelAnimators();
                FreeColorHowToGetMoreCoinDialog.showDialog(BaseApp.getActivity(), FreeColorHowToGetMoreCoinDialog.TeachType.DECALE);
            }
        });
        binding.setpFlame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                cancelAnimators();
                FreeColorHowToGetMoreCoinDialog.showDialog(BaseApp.getActivity(), FreeColorHowToGetMoreCoinDialog.TeachType.FLAME);
            }
        });
    }

    // region shake animation
    public final void shakeView(final View targetView) {
        // The guide hand is shown at most once per pageState, because the flag is set before the
        // animation starts.
        if (!AppConfig.animEnabled) {
            return;
        }

        // 引导动画只展示一次
        if (pageState.isGuideShown()) {
            return;
        }

        pageState.setGuideShown(true);
        binding.ivGuild.setVisibility(View.VISIBLE);
        // Each axis moves from -30 dp to 0 and back. Repeat count 5 with REVERSE gives 6 passes of
        // 600 ms, about 3.6 s after the 100 ms start delay. Since both axes move together, the
        // motion is diagonal.
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(targetView, "translationX", -DensityUtil.dp2px(30f),
                0f);
        translateXAnim.setRepeatMode(ValueAnimator.REVERSE);
        translateXAnim.setRepeatCount(5);
        translateXAnim.setDuration(600);
        translateXAnim.setInterpolator(new LinearInterpolator());

        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(targetView, "translationY", -DensityUtil.dp2px(30f), 0f);
        translateYAnim.setRepeatMode(ObjectAnimator.REVERSE);
        translateYAnim.setRepeatCount(5);
        translateYAnim.setDuration(600);
        translateYAnim.setInterpolator(new LinearInterpolator());

        shakeAnimator = new AnimatorSet();
        shakeAnimator.playTogether(translateXAnim, translateYAnim);
        shakeAnimator.setStartDelay(100);
        shakeAnimator.start();
        // The listener is added after start. Both cancel and normal end hide the guide image
        // again.
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (isBound()) {
                    binding.ivGuild.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isBound()) {
                    binding.ivGuild.setVisibility(View.GONE);
                }
            }
        });
    }

    // region star animation
    public void animateStars() {
        if (pageState == null || pageState.work == null) {
            return;
        }

        // With animation, the three step animators run one after another. Otherwise each step view
        // gets its data right away and the top bar gains each count in the same order.
        if (AppConfig.animEnabled && isBound()) {
            starAnimator = new AnimatorSet();
            starAnimator.playSequentially(createStarAnimator(binding.setpColor, pageState.work.colorStarCount),
                    createStarAnimator(binding.setpDiy, pageState.work.decalStarCount),
                    createStarAnimator(binding.setpFlame, pageState.work.flameStarCount));

            starAnimator.start();
        } else {
            binding.setpColor.setData(pageState.work);
            binding.topStarView.addProgress(pageState.work.colorStarCount);

            binding.setpDiy.setData(pageState.work);
            binding.topStarView.addProgress(pageState.work.decalStarCount);

            binding.setpFlame.setData(pageState.work);
            binding.topStarView.addProgress(pageState.work.flameStarCount);
        }
    }

    /**
     * The animated value runs from 0 up to totalDuration. A count of 2.2 rounds up to 3 and gives
     * 2400. A count of 5 is capped at 3 and also gives 2400. A count of 0 gives 1800.
     */
    public ValueAnimator createStarAnimator(StepStarView starView, float starCount) {
        // 总时长：固定 1800ms + 星星数量（最多 3 颗）× 200ms
        int totalDuration = 900 + 900 + (int) Math.min(3, Math.ceil(starCount)) * 200;

        ValueAnimator animator = ValueAnimator.ofInt(0, totalDuration);
        animator.setDuration(totalDuration);
        // Single-element arrays act as mutable flags that the anonymous listener can change. Each
        // animator gets its own pair, so each action fires once per step.
        final boolean[] hasSetData = {false};
        final boolean[] startFly = {false};
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int currentTime = (int) animation.getAnimatedValue();

                // 星星开始飞动（1000ms 起）
                if (currentTime >= 1000 && isBound() && !startFly[0]) {
                    startFly[0] = true;
                    guide.startStarFly(starView, binding.topStarView);

                } else if (currentTime > 0 && isBound() && !hasSetData[0]) {
                    // 第一颗星星开始动画时设置数据
                    hasSetData[0] = true;
                    starView.setData(pageState.work);
                }
            }
        });

        return animator;
    }

    public final void cancelAnimators() {
        // Only animators that are running are cancelled. The shake animator reference is dropped
        // afterwards, while the star animator reference is kept.
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (starAnimator != null && starAnimator.isRunning()) {
            AnimatorSet starAnimatorRef = starAnimator;
            starAnimatorRef.cancel();
        }

    }

    // endregion

    // region flow control
    public void switchToSaveLayout() {
        binding.setpColor.setVisibility(View.GONE);
        binding.setpDiy.setVisibility(View.GONE);
        binding.setpFlame.setVisibility(View.GONE);
        binding.ivDown.setVisibility(View.VISIBLE);
        binding.ivModify.setVisibility(View.VISIBLE);
        binding.ivShare.setVisibility(View.VISIBLE);
        binding.ivContinue.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.consBottom
                .getLayoutParams();
        layoutParams.topToBottom = binding.ivDown.getId();
        binding.consBottom.setLayoutParams(layoutParams);
        binding.ivRestart.setVisibility(View.GONE);
        binding.payLoadingLottie.playAnimation();
    }

    public void waitForColorData(String purchaseKey) {
        // 每 500ms 检查一次，直到该作品不再处于处理中
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PurchaseRecord.getInstance().isUnlocked(purchaseKey)) {
                    showFinishPanel();
                } else {
                    waitForColorData(purchaseKey);
                }
            }
        }, 500);
    }

    public void requestColorThenReturn(DrawRecord colorResult) {
        // The dialog's callback supplies a Boolean that is passed to onColorRetrieved along with
        // the current work.
        ReplayDialog.showDialog(BaseApp.getActivity(), showAd -> onColorRetrieved(colorResult, showAd));
    }

    /**
     * A null record does nothing. Otherwise the current work record is removed, a fresh record is
     * created for the same picture, and the color page opens with the new ColorDrawId.
     */
    private void onColorRetrieved(DrawRecord goodPic, Boolean showAd) {
        if (goodPic == null) {
            return;
        }
        FreeColorStore.getInstance().removeDrawRecord(pageState.work);
        DrawRecord colorResult = FreeColorStore.getInstance().createDrawRecord(pageState.picture);
        NavRouter.navigateToColorPage(pageState.picture, colorResult.ColorDrawId, R.id.action_freeColorFinshFragment_to_freeColorFragment);
    }

    /**
     * Navigates back from this view, then asks UnlockHelper for a reward video tagged finishBack.
     */
    public void goBack() {
        if (binding == null) {
            return;
        }
        NavRouter.navigateBackFromView(binding.getRoot());
        UnlockHelper.getInstance().showRewardVideo("finishBack");
    }


    public final void showFinishPanel() {
        // Exits quietly when picture or work is missing or when the page is no longer bound, since
        // polling can call this late.
        if (pageState == null || pageState.picture == null || pageState.work == null) {
            return;
        }

        if (!isBound()) {
            return;
        }
        if (binding == null) {
            return;
        }

        MaterialEntity info = pageState.picture;

        // Only the cover that matches wallpaperMode is shown and bound. The other one becomes
        // INVISIBLE, so it still takes up its layout space.
        if (pageState.wallpaperMode) {
            ViewAnimations.scaleIn(binding.coverWallpaperIv);
            binding.coverWallpaperIv.setVisibility(View.VISIBLE);
            binding.coverWallpaperIv.bind(info, pageState.work, null, null);
            binding.coverIv.setVisibility(View.INVISIBLE);
        } else {
            ViewAnimations.scaleIn(binding.coverIv);
            binding.coverIv.setVisibility(View.VISIBLE);
            binding.coverIv.bind(info, pageState.work, null, null);
            binding.coverWallpaperIv.setVisibility(View.INVISIBLE);
        }

        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                Analytics.logEvent("FinishPage", "share");
                // The decal data is read from whichever cover is currently shown, so the shared
                // image includes the stickers placed on it. Saving below does the same.
                WallpaperComposer.shareWithoutView(pageState.picture, pageState.work, getDecalData());
            }
        });

        binding.ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                Analytics.logEvent("FinishPage", "saveImage");
                WallpaperComposer.saveWallpaperAsync(pageState.picture, pageState.work, getDecalData());
            }
        });

        bindFinishButtons();
    }

    /**
     * Returns null when the page is not bound.
     */
    public List<DecalStickerView.DecalItem> getDecalData() {
        if (!isBound()) {
            return null;
        }
        if (pageState.wallpaperMode) {
            return binding.coverWallpaperIv.getDecalData();
        } else {
            return binding.coverIv.getDecalData();
        }
    }

    public final void bindFinishButtons() {
        binding.ivContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // The continue target is the user's finished list, or the color library when the
                // page came from there.
                int targetDestinationId;
                if (!pageState.fromLibrary) {
                    targetDestinationId = R.id.userFinshedFragment;
                } else {
                    targetDestinationId = R.id.colorLibrayFragment;
                }

                // 判断目标节点是否在返回栈中
                java.util.Deque<NavBackStackEntry> backQueue = Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment).getBackStack();
                // With an empty back stack, nothing happens: no navigation, no sound and no reward
                // video.
                if (backQueue == null || backQueue.isEmpty()) {
                    return;
                }
                boolean containsTarget = false;
                for (NavBackStackEntry entry : backQueue) {
                    if (entry.getDestination().getId() == targetDestinationId) {
                        containsTarget = true;
                        break;
                    }
                }

                // If the target is already on the back stack, the stack is popped back to it and
                // the target is kept. Otherwise the stack is popped to mainFragment and the target
                // page is opened fresh.
                if (containsTarget) {
                    Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment)
                            .popBackStack(targetDestinationId, false);
                } else {
                    Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment)
                            .popBackStack(R.id.mainFragment, false);
                    if (targetDestinationId == R.id.userFinshedFragment) {
                        NavRouter.navigateToFinishPage();
                    } else {
                        NavRouter.openLibrary();
                    }
                }
                UiHelper.playClickSound();
                UnlockHelper.getInstance().showRewardVideo("finishJump");
            }
        });

        binding.ivModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (binding == null) {
                    return;
                }
                // Modify navigates back, resets the saved DIY progress of this work to 0 and then
                // opens the color detail page for the same picture and work.
                Analytics.logEvent("FinishPage", "Zy");
                NavRouter.navigateBackFromView(binding.getRoot());
                FreeColorStore.getInstance().saveDiyProgress(pageState.work.ColorDrawId, 0);
                NavRouter.navigateToColorDetailDefault(pageState.picture, pageState.work.ColorDrawId);
                UnlockHelper.getInstance().showRewardVideo("finishModify");
                UiHelper.playClickSound();
            }
        });
    }

    public final void reportStarRank() {
        // The star-rank check runs 200 ms later, and only if the page is still bound at that time.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBound()) {
                    StarRankService.getInstance().maybeShowScoreReward(pageState.work.getAllStarCount(), pageState.picture.id);
                }
            }
        }, 200);
    }

}
