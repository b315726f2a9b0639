/*
 * Drives a screen whose buttons call SettingDialog, NavRouter and RemoveAdsDialog, each handler
 * checking ClickThrottle first. Binding wires these handlers and, through BannerView, adds the
 * banner entries whose RemoteConfig flags are on. Every resume posts three delayed tasks: at 500
 * ms a looping rotation of binding.c and binding.d and the coin dialog check, and at 1000 ms an
 * animation replay on binding.l. Each delayed task checks isBound() first, so one that fires after
 * unbinding does nothing. MaterialManager decides whether binding.d is shown, gets its alternate
 * image, or is blocked with a toast.
 */
package app.diy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import app.task.ToastUtil;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx1581185026Binding;
import com.app.newziyou.views.recycler.BannerView;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.NavRouter;
import app.util.RemoteConfig;
import app.util.UiHelper;

import app.dialog.RemoveAdsDialog;
import app.dialog.SettingDialog;
import app.game.GameAnalytics;
import app.material.MaterialManager;
import app.assets.PlaybackController;
import app.assets.StarRankService;

public class PaintHomeFragment extends BaseBindingPresenter<Zx1581185026Binding> {

    /**
     * Current looping set, kept so the next start can cancel it; null until the first start.
     */
    private AnimatorSet rotateAnimatorSet;

    @Override
    public void onBind() {
        super.onBind();
        setupClickListeners();
        setupDrawingStyles();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to the screen restarts the wiggle from scratch
        // instead of adding a second loop.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRotateAnimations();
            }
        }, 500);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartLottie();
            }
        }, 1000);

        // Only this task checks isBound() inline, because showInterstitial itself does not.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBound()) return;
                showInterstitial();
            }
        }, 500);
    }

    public void startRotateAnimations() {
        // Returns without touching an already running set when unbound or when the remote flag is
        // off.
        if (!isBound() || !RemoteConfig.isMainAnimaOpen()) {
            return;
        }
        if (rotateAnimatorSet != null) {
            // Listeners are removed before cancel because cancel() fires onAnimationEnd, which
            // would otherwise start the old set again and leave two loops running.
            rotateAnimatorSet.removeAllListeners();
            rotateAnimatorSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        rotateAnimatorSet = animatorSet;
        ObjectAnimator animator = createRotateAnimator(binding.c);
        ObjectAnimator animator2 = createRotateAnimator(binding.d);
        // One cycle: each animator runs 1500 ms and repeats once, so binding.c wiggles for 3000
        // ms, then binding.d for 3000 ms, 6000 ms in all before the end listener restarts it.
        animatorSet.playSequentially(animator, animator2);
        // keeps the wiggle looping while the view is bound
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (PaintHomeFragment.this.isBound()) {
                    // Restarts the local set captured here, not the field; an older set never
                    // reaches this once a newer call has stripped its listeners.
                    animatorSet.start();
                }
            }
        });
        animatorSet.start();
    }

    public ObjectAnimator createRotateAnimator(View view) {
        // Keyframes swing 10 degrees each way around the resting angle and finish at 0, so the
        // view ends upright and each repeat starts cleanly.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -10.0f, 0.0f, 10.0f, 0.0f, -10.0f, 0.0f);
        ofFloat.setDuration(1500L);
        ofFloat.setRepeatCount(1);
        return ofFloat;
    }

    public final void restartLottie() {
        if (!isBound() || !RemoteConfig.isAlbumLottieOpen()) {
            return;
        }
        // The frame is reset to 0 before the asset is set so every resume replays from the start;
        // returns early when unbound or the remote flag is off.
        binding.l.setFrame(0);
        binding.l.setAnimation("lottile/paintbrush.json");
        binding.l.playAnimation();
    }

    public final void setupDrawingStyles() {
        // Entries are added in fixed order, each only when its RemoteConfig flag is on; the third
        // passes getDefaultPackage() where the others pass a deep URL.
        BannerView builder = new BannerView();

        if (RemoteConfig.isFashionAdOpen()) {
            builder.addItem(new BannerView.BannerItem(
                    "fashionDrawing",
                    R.mipmap.zx01945937882,
                    RemoteConfig.getFashionDeepUrl()));
        }

        if (RemoteConfig.isCureAdOpen()) {
            builder.addItem(new BannerView.BannerItem(
                    "cuteDrawing",
                    R.mipmap.zx1517830603,
                    RemoteConfig.getCureDeepUrl()));
        }

        if (RemoteConfig.isAnimeAdOpen()) {
            builder.addItem(new BannerView.BannerItem(
                    "animeArt",
                    R.mipmap.zx1048063063,
                    RemoteConfig.getDefaultPackage()));
        }

        // With all three flags off nothing is inflated and binding.k is left untouched.
        if (!builder.hasNoItems()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            binding.k.addView(builder.inflateView(BaseApp.getActivity()), layoutParams);
        }
    }

    public final void setupClickListeners() {
        binding.i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler starts with this throttle check so a quick double tap neither
                // plays the sound twice nor opens a second screen or dialog.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                SettingDialog.showSettings();
            }
        });

        binding.c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                NavRouter.openLibrary();
            }
        });

        binding.d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // In the alternate state a tap shows a toast and stops before analytics, sound and
                // navigation run.
                if (MaterialManager.getInstance().shouldShowAlternate()) {
                    ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.number_string_32));
                    return;
                }
                GameAnalytics.logAppStart();
                UiHelper.playClickSound();
                NavRouter.openPictureOrLevel();
            }
        });

        binding.f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                NavRouter.navigateToFinishPage();
            }
        });

        // With the remote flag off the view is hidden and never gets a listener.
        if (RemoteConfig.isNoAdsOpen()) {
            binding.g.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    UiHelper.playClickSound();
                    RemoveAdsDialog.showPurchaseDialog();
                }
            });
        } else {
            binding.g.setVisibility(View.GONE);
        }

        if (PlaybackController.getInstance().canShowSignIn()) {
            binding.j.setVisibility(View.VISIBLE);
        } else {
            binding.j.setVisibility(View.GONE);
        }

        if (MaterialManager.getInstance().shouldShowAlternate()) {
            binding.d.setImageResource(R.mipmap.zx02030220728);
        }

        // binding.d appears only when unlock is required, and binding.b is then shown unless the
        // alternate state is active; otherwise both are hidden. For example, unlock required plus
        // alternate gives d visible with its alternate image and b gone.
        if (MaterialManager.getInstance().isAdUnlockRequired()) {
            binding.d.setVisibility(View.VISIBLE);
            if (MaterialManager.getInstance().shouldShowAlternate()) {
                binding.b.setVisibility(View.GONE);
            } else {
                binding.b.setVisibility(View.VISIBLE);
            }
        } else {
            binding.d.setVisibility(View.GONE);
            binding.b.setVisibility(View.GONE);
        }
    }

    public void showInterstitial() {
        // Three gates in order: two RemoteConfig flags and a check that a StarRankService dialog
        // is not already showing, so repeated resumes don't stack a second one.
        if (!RemoteConfig.isSendGoldShown()) {
            return;
        }
        if (StarRankService.getInstance().isShowing()) {
            return;
        }
        if (!RemoteConfig.isSendGoldFunctionShown()) {
            return;
        }
        StarRankService.getInstance().showCoinDialog(null, false, true);
    }

}
