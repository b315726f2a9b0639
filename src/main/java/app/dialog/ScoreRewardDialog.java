/*
 * Reward shown after a finished work. The star rating picks the diamond amount, which can be taken
 * directly or doubled with a reward video. Each path ends in finish, which dismisses the dialog
 * and reports the amount to the callback.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.newziyou.databinding.Zx02031804288Binding;

import app.ads.ResultCallback;
import app.assets.DiamondWallet;
import app.assets.UnlockHelper;
import app.util.ClickThrottle;
import app.util.UiHelper;

/**
 * 完成作品按星级送钻石，看视频翻倍。
 */
public class ScoreRewardDialog extends BaseDialog {
    /**
     * Star rating shown in the star view and used to pick the amount.
     */
    public final float stars;
    /**
     * Receives the granted amount; finish skips it when null.
     */
    public final ResultCallback<Integer> callback;
    public Zx02031804288Binding binding;

    public ScoreRewardDialog(Activity activity, float stars, ResultCallback<Integer> callback) {
        super(activity);
        this.stars = stars;
        this.callback = callback;
    }

    public static void show(Activity activity, float stars, ResultCallback<Integer> callback) {
        new ScoreRewardDialog(activity, stars, callback).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx02031804288Binding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupViews();
    }

    public final void setupViews() {
        // 5 or more stars gives the large cost and 4 up to just under 5 the medium cost. Anything
        // lower, including fractions such as 3.5, gives the small cost. For example, 4.5 stars
        // picks the medium amount.
        final int coins = stars >= 5 ? DiamondWallet.getInstance().getLargeCost()
                : stars >= 4 ? DiamondWallet.getInstance().getMediumCost() : DiamondWallet.getInstance().getSmallCost();
        binding.freeFinsh.setStarCount(stars);
        binding.tvGoldCount.setText("+" + coins);
        // One listener serves both direct-take buttons, tvNoAdGet and tvRecive, so both grant the
        // base amount.
        View.OnClickListener receive = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                finish(coins);
            }
        };
        binding.tvNoAdGet.setOnClickListener(receive);
        binding.tvRecive.setOnClickListener(receive);
        binding.tvAdGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                // The reward ad runs under the scoreReward tag.
                UnlockHelper.getInstance().showUnlockAd("scoreReward", new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        // Only result 1 while the dialog is showing doubles the grant, so a small
                        // cost of 10 would become 20; any other result does nothing here.
                        if (result == 1 && isShowing()) {
                            finish(coins * 2);
                        }
                    }
                });
            }
        });
    }

    public final void finish(int coins) {
        // Dismissed before the callback runs.
        dismiss();
        if (callback != null) {
            callback.onResult(coins);
        }
    }
}
