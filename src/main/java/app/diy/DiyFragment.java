/*
 * Drives the decorate step that follows a finished coloring, as a four-stage flow whose current
 * stage lives in mode, is saved per ColorDrawId through FreeColorStore, and is drawn on screen by
 * applyMode. onBind registers for GuideEvent and wires the buttons and the CoverManager editor.
 * onResume reads the guide flags from prefs, then either restores the saved stage through
 * loadDefaultDecal or polls with retryLoad while PurchaseRecord reports the path as unlocked.
 * Button clicks move between stages through setMode, which saves and then redraws; the save button
 * also composes the wallpaper and recomputes star scores on the color item. Two animated guides
 * are each shown once, tracked in prefs, and hidden when the user acts.
 */
package app.diy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import app.assets.FlameRepository;
import app.assets.FreeColorStore;
import app.assets.PurchaseRecord;
import app.assets.SoundPlayer;
import app.assets.UnlockHelper;
import config.AppConfig;
import app.task.PrefsStore;
import app.task.ThreadPool;
import app.util.ClickThrottle;
import app.util.FilePaths;
import app.util.NavRouter;
import app.util.RemoteConfig;
import app.util.UiHelper;
import app.util.WallpaperComposer;

import com.app.newziyou.R;
import com.app.newziyou.aebn.ColorSaveInfo;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.app.newziyou.views.SafeLottieView;
import com.model.base.BaseApp;

import app.analytics.Analytics;

import app.event.GuideEvent;

import org.greenrobot.eventbus.EventBus;

import app.page.PageData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyFragment extends DiyPickerBase {

    /**
     * Current stage, 0 to 3 as listed at applyMode; loadDefaultDecal restores it from
     * FreeColorStore, setMode writes it, and the click handlers branch on it.
     */
    public int mode;
    /**
     * Loaded from prefs in onResume and set true by showGuide; once true, applyMode will not show
     * guide one again.
     */
    public boolean guideOneShown;
    /**
     * Once true, onStickerSelected will not show guide two again, and onGuideEvent may hide it.
     */
    public boolean guideTwoShown;
    public SafeLottieView guideOneView;
    public SafeLottieView guideTwoView;
    /**
     * Created in initEditor during onBind; loadDefaultDecal and onStickerSelected use it without a
     * null check, so they rely on onBind having run first.
     */
    public CoverManager editor;
    public PageData pageData;
    /**
     * Not reset anywhere in this class, so retryLoad schedules at most ten checks over the
     * fragment's lifetime.
     */
    public int retryCount = 0;
    /**
     * Kept so that a new pulse cancels the old one and onUnbind can stop its endless repeat.
     */
    private AnimatorSet pulseAnim;

    public DiyFragment(PageData pageData) {
        super();
        this.pageData = pageData;
    }

    @Override
    public void onStickerSelected(DecalInfo sticker) {
        // A null sticker skips the load but still moves the guides along below.
        if (sticker != null) {
            editor.loadDecal(pageData.picture, pageData.colorItem, sticker);
        }
        // After guide one has been shown, the first pick hides it and brings up guide two, but
        // only if guide two has never been shown.
        if (guideOneShown) {
            hideGuide(1);
            if (!guideTwoShown) {
                showGuide(2);
            }
        }
    }

    @Override
    public void onFrameSelected(DecalInfo sticker) {
        if (sticker != null) {
            editor.bindDecal(pageData.picture, pageData.colorItem, sticker);
        }
    }

    /**
     * The parameter only picks guide 1 or 2 and is unrelated to the stage field. A guide is hidden
     * only while it is animating; one that finished was already hidden by its own end listener.
     */
    public void hideGuide(int mode) {
        if (!isBound()){
            return;
        }
        if (mode == 1) {
            if (guideOneView != null && guideOneView.isAnimating()) {
                guideOneView.cancelAnimation();
                guideOneView.setVisibility(View.GONE);
                binding.diyLottieOne.setVisibility(View.GONE);
            }
        }
        if (mode == 2) {
            if (guideTwoView != null && guideTwoView.isAnimating()) {
                guideTwoView.cancelAnimation();
                guideTwoView.setVisibility(View.GONE);
                binding.diyLottieTwo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Progress is saved before the screen is redrawn, so a later loadDefaultDecal resumes at this
     * stage.
     */
    public void setMode(int mode) {
        this.mode = mode;
        FreeColorStore.getInstance().saveDiyProgress(pageData.colorItem.ColorDrawId, mode);
        applyMode(mode);
    }

    // Checks the path again every 500 ms, giving up after 10 tries.
    public final void retryLoad(String path) {
        // The counter goes up before the check: calls 1 through 10 each schedule a check, and call
        // 11 returns, after which nothing here calls loadDefaultDecal.
        retryCount++;
        if (retryCount > 10) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by the time the 500 ms delay ends.
                if (!isBound()) return;
                if (!PurchaseRecord.getInstance().isUnlocked(path)) {
                    loadDefaultDecal();
                } else {
                    retryLoad(path);
                }

            }
        }, 500);
    }

    public final SafeLottieView createAnimationView(String path) {
        SafeLottieView animView = new SafeLottieView(BaseApp.getActivity());
        // Fills its container; each guide sets its own repeat count in showGuide.
        animView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        animView.setAnimation(path);
        animView.setRepeatMode(ValueAnimator.RESTART);
        return animView;
    }

    public final void setupContinueButton() {
        binding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // Stage 0 shows a reward video and moves to the sticker stage 200 ms later. Stage
                // 3 saves progress 4 and leaves for the color detail screen, and applyMode's
                // switch has no case for 4. Any other stage only plays the click sound.
                if (mode == 0) {
                    UnlockHelper.getInstance().showRewardVideo("colorContinue");
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBound()) {
                                setMode(1);
                            }
                        }
                    }, 200);
                } else if (mode == 3) {
                    UnlockHelper.getInstance().showRewardVideo("diyContinue");
                    FreeColorStore.getInstance().saveDiyProgress(pageData.colorItem.ColorDrawId, 4);
                    NavRouter.navigateToColorDetail(pageData.picture, pageData.colorItem.ColorDrawId, R.id.action_freeColorDiyFragment_to_Nemgarfhsnifroloceerft);

                }
                UiHelper.playClickSound();
            }
        });
    }

    public final void initEditor() {
        editor = new CoverManager();
        // Binds to the inflated root, so it must run once binding exists, which is in onBind.
        editor.findViews(binding.getRoot());
    }

    @Override
    public void onBind() {
        super.onBind();
        // Paired with the unregister in onUnbind.
        EventBus.getDefault().register(this);
        setupButtons();
        initEditor();
        setupContinueButton();
    }

    public final void setupButtons() {
        binding.ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // Returns to stickers only when not already there, so a repeated tap plays no
                // sound.
                if (mode != 1) {
                    setMode(1);
                    UiHelper.playClickSound();
                }
            }
        });
        binding.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // The cover is stopped before frames are shown, and both guides are dismissed.
                if (editor != null) {
                    editor.stopCover();
                }
                setMode(2);
                hideGuide(1);
                hideGuide(2);
                UiHelper.playClickSound();
            }
        });
        binding.ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // The order matters: the image is composed, star scores are computed from the
                // editor's current state, and only then does the stage change to 3.
                if (isBound() && pageData != null && pageData.picture != null) {
                    saveResult();
                    updateStarStates();
                    setMode(3);
                    UiHelper.playClickSound();
                }
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        // The pulse repeats without end, so it is cancelled here to stop it running after the view
        // is gone.
        if (pulseAnim != null) {
            pulseAnim.cancel();
            pulseAnim = null;
        }
    }

    public final void loadDefaultDecal() {
        editor.showCover(pageData.picture, pageData.colorItem);
        // The field is set directly rather than through setMode, so the stored value is not
        // written back.
        mode = FreeColorStore.getInstance().getDiyProgress(pageData.colorItem.ColorDrawId);
        // The base picker is bound to the restored stage before applyMode sets which views are
        // visible.
        super.bindCategory(pageData.picture, pageData.colorItem, mode);
        applyMode(mode);
    }

    @Override
    public void onResume() {
        super.onResume();
        guideOneShown = PrefsStore.getInstance().getBoolean("SP_KEY_DIY_PROGRESS_GUILD_ONE", false);
        guideTwoShown = PrefsStore.getInstance().getBoolean("SP_KEY_DIY_PROGRESS_GUILD_TWO", false);
        // The global flag is true only when both guides have already been shown.
        AppConfig.guideFinished = guideOneShown && guideTwoShown;
        // The path is built from the picture's storage folder and the ColorDrawId; if it is not
        // reported as unlocked the stage loads at once, otherwise retryLoad polls it.
        String path = FilePaths.rightJinduPath(FilePaths.freeStoragePath(pageData.picture.id), pageData.colorItem.ColorDrawId);
        if (!PurchaseRecord.getInstance().isUnlocked(path)) {
            loadDefaultDecal();
        } else {
            retryLoad(path);
        }

    }

    public void pulseView(View view) {
        // Both the remote switch and the app's animation flag must be on.
        if (!RemoteConfig.isDiyAnimOpen() || !AppConfig.animEnabled) {
            return;
        }
        // Each axis goes 1.0 to 1.1 and back and then plays in reverse forever, so the view swells
        // by 10% in a steady beat.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        if (pulseAnim != null) {
            pulseAnim.cancel();
        }
        AnimatorSet animSet = new AnimatorSet();
        // AnimatorSet's duration is applied to both children, giving 1000 ms per cycle, and the
        // first cycle begins 1500 ms after start.
        animSet.setDuration(1000);
        animSet.setStartDelay(1500);
        animSet.playTogether(scaleX, scaleY);
        pulseAnim = animSet;
        animSet.start();
    }

    public void showGuide(int index) {
        // With animations off, no guide is shown and the flags are not set, so the guide is
        // offered again later.
        if (!AppConfig.animEnabled) {
            return;
        }
        if (index == 1) {
            guideOneView = createAnimationView("lottile/diy1.json");
            binding.diyLottieOne.setVisibility(View.VISIBLE);
            // Guide one loops forever, so its end listener does not hide it; hideGuide(1) does,
            // from a sticker pick or the next button.
            guideOneView.setRepeatCount(ValueAnimator.INFINITE);
            binding.diyLottieOne.addView(guideOneView);
            guideOneView.playAnimation();
            guideOneView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isBound()) {
                        guideOneView.setVisibility(View.GONE);
                        binding.diyLottieOne.setVisibility(View.GONE);
                    }

                }
            });
            // The flag is saved when the guide starts rather than when it ends, so leaving
            // mid-guide still counts it as shown.
            PrefsStore.getInstance().putBoolean("SP_KEY_DIY_PROGRESS_GUILD_ONE", true);
            guideOneShown = true;
        } else {
            guideTwoView = createAnimationView("lottile/diy2.json");
            // Three repeats after the first play means four plays in all, after which the end
            // listener hides it.
            guideTwoView.setRepeatCount(3);
            binding.diyLottieTwo.setVisibility(View.VISIBLE);
            binding.diyLottieTwo.addView(guideTwoView);
            guideTwoView.playAnimation();
            guideTwoView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isBound()) {
                        guideTwoView.setVisibility(View.GONE);
                        binding.diyLottieTwo.setVisibility(View.GONE);
                    }

                }
            });
            PrefsStore.getInstance().putBoolean("SP_KEY_DIY_PROGRESS_GUILD_TWO", true);
            guideTwoShown = true;
        }
    }

    public void playCompleteSound() {
        // The sound is preloaded on a pool thread to keep that work off the main thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!isBound()){
                    return;
                }
                SoundPlayer.getInstance().preload(R.raw.diy_step_complete);
            }
        });
    }

    // Modes: 0 color done, 1 stickers, 2 frames, 3 diy done.
    public final void applyMode(int mode) {
        switch (mode) {
            case 0:
                binding.ivTopBg.setVisibility(View.VISIBLE);
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.viewTopBg.setVisibility(View.VISIBLE);
                binding.tvNext.setVisibility(View.VISIBLE);
                binding.ivBottomBg.setVisibility(View.VISIBLE);
                binding.viewBg.setVisibility(View.GONE);
                binding.ivHome.setVisibility(View.GONE);
                binding.ivProgress.setVisibility(View.GONE);
                editor.onPanelStateChanged(0);
                editor.setDecalEnabled(false);
                pulseView(binding.tvNext);
                hideGrids();
                Analytics.logEvent("colorCtn");
                break;
            case 1:
                Analytics.logEvent("diySticker");
                binding.viewTopBg.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.GONE);
                binding.ivTopBg.setVisibility(View.GONE);
                binding.ivBottomBg.setVisibility(View.GONE);
                binding.viewBg.setVisibility(View.VISIBLE);
                binding.tvNext.setVisibility(View.GONE);
                binding.ivHome.setVisibility(View.INVISIBLE);
                binding.ivProgress.setVisibility(View.VISIBLE);
                editor.onPanelStateChanged(1);
                editor.setDecalEnabled(true);
                break;
            case 2:
                Analytics.logEvent("diyFrame");
                editor.onPanelStateChanged(2);
                binding.viewBg.setVisibility(View.VISIBLE);
                binding.viewTopBg.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.GONE);
                binding.ivBottomBg.setVisibility(View.GONE);
                binding.ivTopBg.setVisibility(View.GONE);
                binding.tvNext.setVisibility(View.GONE);
                binding.ivHome.setVisibility(View.VISIBLE);
                binding.ivProgress.setVisibility(View.VISIBLE);
                showFrameGrid();
                editor.setDecalEnabled(false);
                break;
            case 3:
                Analytics.logEvent("diyCtn");
                binding.viewBg.setVisibility(View.GONE);
                binding.viewTopBg.setVisibility(View.VISIBLE);
                binding.ivBottomBg.setVisibility(View.VISIBLE);
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.ivTopBg.setVisibility(View.VISIBLE);
                binding.tvNext.setVisibility(View.VISIBLE);
                binding.ivHome.setVisibility(View.GONE);
                binding.ivProgress.setVisibility(View.GONE);
                editor.onPanelStateChanged(3);
                editor.setDecalEnabled(false);
                pulseView(binding.tvNext);
                hideGrids();
                break;
        }
        // After the switch, the sticker list and its category buttons appear only at stage 1, and
        // the frame list and save button only at stage 2; for a value outside 0 to 3, all of them
        // are hidden.
        binding.tiezhiRv.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        binding.huakuangRv.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        binding.ivJewelry.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        binding.ivGoods.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        binding.ivDecorate.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        binding.ivWenzi.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        binding.ivNext.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        binding.ivSave.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        binding.ivProgress.setImageResource(mode == 1 ? R.mipmap.zx1346545429 : R.mipmap.zx29774469);
        // The completion sound for stages 0 and 3 waits 200 ms, and the sound setting and binding
        // are checked again when it runs.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FreeColorStore.getInstance().isSoundOn() && isBound()) {
                    if (mode == 0 || mode == 3) {
                        playCompleteSound();
                    }
                }
            }
        }, 200);
        // Every stage change resets the picker to its first tab.
        selectTab(0, true);
        // Entering the sticker stage for the first time starts guide one.
        if (mode == 1 && !guideOneShown) {
            showGuide(1);
        }
    }

    public void saveResult() {
        if (!isBound()) {
            return;
        }
        // The wallpaper is composed from the picture, its color item and the editor's current
        // decals for that picture.
        WallpaperComposer.cacheWallpaperImage(pageData.picture, pageData.colorItem, editor.getDecalList(pageData.picture));
    }

    public void updateStarStates() {
        // The frame score comes first: the editor's current frame, or else the frame saved for
        // this ColorDrawId.
        if (editor == null || pageData.picture == null || pageData.colorItem == null) return;
        DecalInfo sticker = editor.getCallback();
        if (sticker == null) {
            sticker = FreeColorStore.getInstance().getSelectedFlame(pageData.colorItem.ColorDrawId);
        }
        // No frame, the default frame, or rating turned off clears all frame scores. Otherwise
        // only the matching flag is set, so the other flag keeps any earlier value.
        if (sticker == null || FlameRepository.getInstance().isDefaultItem(sticker) || !RemoteConfig.isRatingShown()) {
            pageData.colorItem.hadUseFlame = false;
            pageData.colorItem.flameStarCount = 0;
            pageData.colorItem.hadUseFreeFlame = false;
        } else {
            float starCount = 0;
            // Unlock type 0 is a free item and earns half a star.
            if (sticker.getUnlockType() == 0) {
                pageData.colorItem.hadUseFreeFlame = true;
                starCount = 0.5f;
            } else {
                pageData.colorItem.hadUseFlame = true;
                starCount = 1f;
            }
            pageData.colorItem.flameStarCount = starCount;
        }
        ColorSaveInfo record = editor.getCurrentInfo(pageData.picture);
        if (!RemoteConfig.isRatingShown() || record == null) {
            pageData.colorItem.hadUseDecal = false;
            pageData.colorItem.decalStarCount = 0;
            pageData.colorItem.hadUseFreeDecal = false;
        } else {
            // A record marked as updated also bumps the item's update time.
            if (record.hadUpdate) {
                pageData.colorItem.updateTime = System.currentTimeMillis();
            }
            List<DecalInfo> decalList = record.getDecals();
            if (decalList == null || decalList.isEmpty()) {
                pageData.colorItem.hadUseDecal = false;
                pageData.colorItem.decalStarCount = 0;
                pageData.colorItem.hadUseFreeDecal = false;
            } else {
                float starCount = 0f;
                // Any paid decal gives one star and stops the loop; if every decal is free the
                // score is 0.5. For example, [free, paid] sets both flags and scores 1, while
                // [free, free] scores 0.5.
                for (DecalInfo item : decalList) {
                    if (item.getUnlockType() == 0) {
                        pageData.colorItem.hadUseFreeDecal = true;
                        starCount = 0.5f;
                        continue;
                    }
                    pageData.colorItem.hadUseDecal = true;
                    starCount = 1f;
                    break;
                }
                pageData.colorItem.decalStarCount = starCount;
            }
        }
        // The changed flags and scores on the color item are persisted here.
        FreeColorStore.getInstance().saveDrawRecords();
    }


    /**
     * Delivered on the main thread. It only has an effect after guide two has been shown, and it
     * then hides that guide and marks the global guide flag as finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(GuideEvent event) {
        if (!isBound()) return;
        if (guideTwoShown && event != null) {
            hideGuide(2);
            AppConfig.guideFinished = true;
        }
    }
}
