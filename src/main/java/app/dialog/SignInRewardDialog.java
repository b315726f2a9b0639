/*
 * Shows the daily sign-in reward grid when remote config enables it, and hands the claimed
 * reward's resource name to the caller. onCreate reads whether today is already signed and binds
 * the views. After 100 ms it asks PlaybackController for the rewards, applies them on the main
 * thread, and places a looping pointer animation on the selected item. Tapping an item stops the
 * pointer, shows the reward icon and tip, records the reward and fires the callback. Delayed work
 * mostly runs on a lazily created main-looper handler that dismiss clears.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.PrefsStore;

import com.app.newziyou.R;
import com.app.newziyou.aebn.RewardItem;
import com.app.newziyou.etpadar.FreeColorSiginAdapter;
import com.app.newziyou.views.FreeColorRectItemDecoration;
import com.model.base.BaseApp;

import app.util.ImageLoader;

import java.util.ArrayList;

import app.ads.ResultCallback;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.RemoteConfig;
import app.util.UiHelper;
import app.assets.PlaybackController;
import app.assets.SoundPlayer;
import app.task.ThreadPool;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import config.AppConfig;
import app.analytics.Analytics;

/**
 * 签到弹窗
 */
public class SignInRewardDialog extends BaseDialog {

    public SignInRewardDialog(@NonNull Context context, ResultCallback<String> callback) {
        super(context);
        resultCallback = callback;
    }

    /**
     * 展示签到弹窗
     *
     * @param callback 领取激励结果回调
     */
    public static void showDialog(ResultCallback<String> callback) {
        // Returns when there is no live activity; the next line returns when remote config turns
        // sign-in off. The show counter is only incremented after show() is called.
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) return;
        // 远程配置开关
        if (!RemoteConfig.isSigninFunctionOpen()) return;

        new SignInRewardDialog(BaseApp.getActivity(), callback).show();

        PlaybackController.getInstance().incrementShowTimes();
    }

    public RecyclerView rewardList;

    /**
     * True only when the stored flag SP_KEY_TODAY_HAD_SIGIN is set and the signed-day count is 7
     * or less. While true, animateGuide draws no pointer.
     */
    public boolean todayHadSignIn;

    /**
     * Created on demand by getHandler; dismiss removes everything posted to it, including the
     * reward load and the tip-hiding delay.
     */
    public Handler handler;

    public FreeColorSiginAdapter rewardAdapter;

    /**
     * 签到引导
     */
    public ImageView signInGuide;

    /**
     * 引导动画
     */
    public AnimatorSet guideAnimator;

    /**
     * 奖励图标
     */
    public ImageView rewardIcon;

    /**
     * 奖励tip
     */
    public View rewardTip;

    public ResultCallback<String> resultCallback;

    @Override
    public void dismiss() {
        // Clearing the handler first stops the pending reward load, so the adapter is not filled
        // after dismissal.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hideGuide();

        if (guideAnimator != null && guideAnimator.isRunning()) {
            guideAnimator.cancel();
        }

        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in_reward);

        // Outside touches do not close this dialog, so it ends only through the close button or a
        // back press.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 居中显示
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Analytics.logDialogShow("signup_box");

        // Runs before initViews so todayHadSignIn is ready before the guide can be placed.
        loadSignInState();

        initViews();
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 隐藏引导
     */
    public final void hideGuide() {
        // guideAnimator marks an active guide; it is null afterwards, so repeated calls do
        // nothing.
        if (guideAnimator != null) {
            signInGuide.setVisibility(View.GONE);
            guideAnimator.cancel();
            guideAnimator = null;
        }
    }

    /**
     * 加载签到状态
     */
    public final void loadSignInState() {
        int signInDays = PlaybackController.getInstance().getSignedDays();
        // Example: a true flag with 3 signed days gives true. A true flag with 8 signed days gives
        // false, as does a false flag.
        todayHadSignIn = PrefsStore.getInstance().getBoolean("SP_KEY_TODAY_HAD_SIGIN", false) && signInDays <= 7;
    }

    /**
     * 定位奖励引导位置
     */
    public final void locateRewardGuide() {
        if (!isShowing()) return;
        if (rewardList == null) return;
        // Posting to the list runs the lookup in a later main-thread message rather than inside
        // updateData.
        rewardList.post(new Runnable() {

            @Override
            public void run() {
                int selectedPosition = rewardAdapter.getSelectedPosition();
                if (selectedPosition < 0) return;
                // getChildAt takes an index among attached children, which matches the adapter
                // position while item 0 is the first attached child. A missing child skips the
                // guide.
                View itemView = rewardList.getChildAt(selectedPosition);
                if (itemView == null) return;
                // 定位引导
                animateGuide(itemView, signInGuide);
            }
        });
    }

    public final void initViews() {
        rewardList = findViewById(R.id.rv_reward_list);
        signInGuide = findViewById(R.id.iv_sigin_guild);
        rewardIcon = findViewById(R.id.iv_reward);
        rewardTip = findViewById(R.id.cons_reward_tip);

        // 初始化列表
        rewardAdapter = new FreeColorSiginAdapter(new ArrayList<>());
        rewardAdapter.setListener(new ResultCallback<RewardItem>() {
            @Override
            public void onResult(RewardItem rewardItem) {
                // A closed dialog or a null item does nothing. Otherwise hideGuide runs first, so
                // the pointer stops before the reward icon is shown.
                if (!isShowing() || rewardItem == null) return;
                hideGuide();

                // 展示奖励内容
                showReward(rewardIcon, rewardTip, rewardItem);

                // 领取激励
                PlaybackController.getInstance().addSignedName(rewardItem.rewardResouceName);

                if (resultCallback != null) {
                    resultCallback.onResult(rewardItem.rewardResouceName);
                }
            }
        });
        rewardList.setAdapter(rewardAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(BaseApp.getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        rewardList.setLayoutManager(layoutManager);
        // Each cell gets a Rect with 9 dp on the left and 8 dp on the top, in a 3-column grid.
        rewardList.addItemDecoration(new FreeColorRectItemDecoration(new Rect(DensityUtil.dp2px(9), DensityUtil.dp2px(8), 0, 0)));

        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // 获取列表数据
        getHandler().postDelayed(new Runnable() {
            private void applyRewards(ArrayList rewards) {
                // Runs on the main thread via the handler post, and replaces the data only while
                // the dialog shows and the adapter exists.
                if (isShowing() && rewardAdapter != null) {
                    rewardAdapter.updateData(rewards);
                    locateRewardGuide();
                }
            }

            @Override
            public void run() {
                if (!isShowing()) return;
                PlaybackController controller = PlaybackController.getInstance();
                // Whatever thread loadRewardsAsync calls back on, the result is posted to the
                // main-looper handler before it reaches the adapter.
                controller.loadRewardsAsync(rewards -> getHandler().post(() -> applyRewards(rewards)));
            }
        }, 100);
    }

    /**
     * 展示领取的激励内容
     */
    public void showReward(ImageView iconView, View iconTip, RewardItem rewardItem) {
        // Returns early without an icon view. Otherwise the tip stays visible until the pulse ends
        // or, with animation off, for 2000 ms.
        if (iconView == null) return;

        // 播放音效
        playCompleteSound();

        iconTip.setVisibility(View.VISIBLE);

        // An empty resource path falls back to the default reward icon; otherwise the image loads
        // at 100 by 100 dp with a circle crop.
        if (TextUtils.isEmpty(rewardItem.rewardResoucePath)) {
            iconView.setImageResource(R.mipmap.ic_reward_default);
        } else {
            // 加载图标
            ImageLoader.displayWithPlaceholder(
                    iconView,
                    rewardItem.rewardResoucePath,
                    DensityUtil.dp2px(100),
                    DensityUtil.dp2px(100),
                    new CircleCrop(),
                    false);
        }

        // 播放动画
        if (AppConfig.animEnabled && RemoteConfig.isSigninAnimOpen()) {
            AnimatorSet scaleAnimator = new AnimatorSet();
            // Each axis runs the keyframes 1.0, 1.1, 1.0, 0.9, 1.0, and a repeat count of 1 plays
            // them twice. The set's 1500 ms duration applies to each child, so the pulse lasts
            // about 3000 ms before the tip hides.
            ValueAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1.0f, 1.1f, 1.0f, 0.9f, 1.0f);
            scaleX.setRepeatCount(1);
            ValueAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1.0f, 1.1f, 1.0f, 0.9f, 1.0f);
            scaleY.setRepeatCount(1);
            scaleAnimator.play(scaleX).with(scaleY);
            scaleAnimator.setDuration(1500);
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isShowing() || iconView == null) return;
                    iconTip.setVisibility(View.GONE);
                }
            });
            scaleAnimator.start();
        } else {
            // This delay goes through the handler, so dismiss removes it along with other pending
            // work.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowing() || iconView == null) return;
                    iconTip.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    public void playCompleteSound() {
        // The completion sound preload is handed to the thread pool and is skipped if the dialog
        // has closed by the time the task runs.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) return;
                SoundPlayer.getInstance().preload(R.raw.diy_step_complete);
            }
        });
    }

    public final void animateGuide(View rewardItem, View guide) {
        if (!AppConfig.animEnabled) return;
        // No pointer appears when animation is off globally, today is already signed, or remote
        // config turns the sign-in animation off.
        if (todayHadSignIn || !RemoteConfig.isSigninAnimOpen()) return;

        // 右下角
        float endX = rewardItem.getX() + rewardItem.getWidth();
        float endY = rewardItem.getY() + rewardItem.getHeight();

        // 右下角偏一点
        float startX = rewardItem.getX() + rewardItem.getWidth() - DensityUtil.dp2px(40);
        // Example: an item at x = 100 with width 200 gives endX = 300 and startX = 300 minus 40 dp
        // in pixels. Y follows the same rule, so the pointer slides diagonally into the item's
        // bottom-right corner.
        float startY = rewardItem.getY() + rewardItem.getHeight() - DensityUtil.dp2px(40);

        // 动画参数
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(guide, "translationX", startX, endX);
        // REVERSE with one repeat moves each axis from start to end and back, 600 ms each way.
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorX.setRepeatCount(1);
        animatorX.setDuration(600);
        animatorX.setInterpolator(new LinearInterpolator());

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(guide, "translationY", startY, endY);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setRepeatCount(1);
        animatorY.setDuration(600);
        animatorY.setInterpolator(new LinearInterpolator());

        guideAnimator = new AnimatorSet();

        guideAnimator.playTogether(animatorX, animatorY);
        // The 300 ms start delay matches the delayed post that makes the guide visible, so it
        // appears as it starts moving.
        guideAnimator.setStartDelay(300);
        guideAnimator.start();

        // Posted on the guide view rather than the handler, so dismiss does not remove it; the
        // isShowing check covers that case.
        guide.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) return;
                if (guide != null) {
                    guide.setVisibility(View.VISIBLE);
                }
            }
        }, 300);

        guideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting the set on each end makes the pointer loop until the set is cancelled
                // or the dialog closes.
                if (!isShowing()) return;
                if (guideAnimator != null) {
                    guideAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (!isShowing()) return;
                if (guide != null) {
                    guide.setVisibility(View.GONE);
                }
            }
        });
    }

}
