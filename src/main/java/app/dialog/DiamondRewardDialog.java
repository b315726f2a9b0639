/*
 * Shows a full-screen reward dialog that grants a number of diamonds and animates them into the
 * balance display. onCreate creates a main-thread Handler and fills the views, then calls watchAd,
 * which adds the diamonds to DiamondWallet as soon as the dialog is created. Tapping claim posts a
 * RefreshEvent, hides the glow and label, and flies the diamond icon to the counter. After the
 * animation it refreshes the counter and, 100 ms later, dismisses if still showing and reports the
 * amount. The Handler is shared by that delayed close and dismiss, which clears its pending work.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx149651343Binding;

import app.ads.ResultCallback;
import app.assets.DiamondWallet;
import app.assets.FreeColorStore;
import app.assets.SoundPlayer;
import app.task.ThreadPool;
import app.util.ClickThrottle;
import app.util.ViewAnimations;

import app.analytics.Analytics;

import app.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class DiamondRewardDialog extends BaseDialog {

    /**
     * Diamonds granted: shown as +amount, credited in watchAd, sent in the RefreshEvent and passed
     * to the callback.
     */
    public final int amount;
    public ResultCallback<Integer> callback;
    public Handler handler;
    public Zx149651343Binding binding;
    public String adSource;

    public DiamondRewardDialog(@NonNull Context context, int amount,String source) {
        super(context);
        this.amount = amount;
        this.adSource= source;
    }

    /**
     * Clears every message queued on handler, including the delayed close from claimReward, so it
     * cannot run after the dialog is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx149651343Binding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logPage("getDiamDialog");
        handler = new Handler(Looper.getMainLooper());
        // setupViews reads the balance before watchAd credits the diamonds, so the counter shows,
        // for example, 120 beside +30 and is read again from the wallet after the fly animation.
        setupViews();
        watchAd();
    }

    public final void claimReward() {
        EventBus.getDefault().post(new RefreshEvent(amount));
        binding.ivLight.setVisibility(View.INVISIBLE);
        binding.tvAddDiamond.setVisibility(View.INVISIBLE);
        // When the animation reports done, the counter is refreshed and the close is posted 100 ms
        // later on handler, so a dismiss in between cancels it.
        ViewAnimations.flyToTarget(binding.ivDiamond, binding.tvDiamondCount, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                binding.tvDiamondCount.setText("" + DiamondWallet.getInstance().getDiamondCount());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                        if (callback != null) {
                            callback.onResult(amount);
                        }
                    }
                }, 100);
            }
        });
        // When sound is on, the coin sound is preloaded on a pool thread instead of the main
        // thread.
        if (FreeColorStore.getInstance().isSoundOn()) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().preload(R.raw.get_coin);
                }
            });
        }
    }

    public final void watchAd() {
        // credits the reward right away; "adGet" is the default source
        DiamondWallet.getInstance().addDiamonds(amount, TextUtils.isEmpty(adSource)?"adGet":adSource);

    }

    /**
     * Sets both texts from the wallet and amount, makes claim taps go through ClickThrottle, and
     * starts the glow rotation.
     */
    public final void setupViews() {
        binding.tvDiamondCount.setText("" + DiamondWallet.getInstance().getDiamondCount());
        binding.tvAddDiamond.setText("+" + amount);
        binding.tvClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                claimReward();
            }
        });
        ViewAnimations.startRotation(binding.ivLight);
    }

    public void setCallback(ResultCallback<Integer> cb) {
        this.callback = cb;
    }
}
