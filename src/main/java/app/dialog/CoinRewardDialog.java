/*
 * Diamond offer dialog with two modes. Free mode applies when dailyShow or firstUseShow is set:
 * the amount can be taken directly or doubled through a reward video. Otherwise the larger amount
 * is earned only through the video. Every grant goes through select, which dismisses the dialog
 * and then reports to the listener. The close button dismisses without any report.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.newziyou.databinding.Zx822392471Binding;

import app.ads.ResultCallback;
import app.assets.DiamondWallet;
import app.assets.UnlockHelper;
import app.util.ClickThrottle;
import app.util.UiHelper;
import config.AppConfig;

/**
 * 送钻石弹窗：每日 / 首次消耗后免费领取（看视频翻倍），否则看视频获取。
 */
public class CoinRewardDialog extends BaseDialog {
    /**
     * Daily mode; it wins over firstUseShow when both are set and gives the medium amount.
     */
    public final boolean dailyShow;
    /**
     * First-use mode; it gives the small amount when dailyShow is false.
     */
    public final boolean firstUseShow;
    /**
     * Optional; select skips it when null. It receives the amount, whether it was taken without a
     * video, and whether a free offer was doubled.
     */
    public OnCoinSelectListener listener;
    public Zx822392471Binding binding;

    public CoinRewardDialog(Activity activity, boolean dailyShow, boolean firstUseShow) {
        super(activity);
        this.dailyShow = dailyShow;
        this.firstUseShow = firstUseShow;
    }

    public interface OnCoinSelectListener {
        void onSelected(int coinCount, boolean freeCoin, boolean costGet);
    }

    public void setOnSelectListener(OnCoinSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx822392471Binding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Transparent full-screen window with the status bar hidden.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupViews();
    }

    public final void setupViews() {
        final boolean free = dailyShow || firstUseShow;
        // With dailyShow true the medium cost is used, with only firstUseShow the small cost, and
        // with neither the large cost. These are DiamondWallet's values at setup time, kept for
        // every button.
        final int coins = dailyShow ? DiamondWallet.getInstance().getMediumCost()
                : firstUseShow ? DiamondWallet.getInstance().getSmallCost() : DiamondWallet.getInstance().getLargeCost();
        // Current balance from DiamondWallet, turned into text by concatenation.
        binding.mainTopDiamTv.setText("" + DiamondWallet.getInstance().getDiamondCount());
        // The limited-time label shows only when AppConfig.limitedTime is non-empty.
        binding.mainTopDiamTvLimited.setVisibility(TextUtils.isEmpty(AppConfig.limitedTime) ? View.GONE : View.VISIBLE);
        binding.mainTopDiamTvLimited.setText(AppConfig.limitedTime);
        binding.tvCoinCount.setText("+" + coins);
        // The daily panel and the direct-take button appear only in free mode; the daily text and
        // the second title show which mode applies.
        binding.consDaily.setVisibility(free ? View.VISIBLE : View.GONE);
        binding.tvDaily.setVisibility(dailyShow ? View.VISIBLE : View.GONE);
        binding.tvTitleTwo.setVisibility(firstUseShow ? View.VISIBLE : View.GONE);
        binding.tvGetOnly.setVisibility(free ? View.VISIBLE : View.GONE);
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so one tap cannot close or grant twice.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                // Closing reports nothing to the listener.
                dismiss();
            }
        });
        binding.tvGetOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                // Takes the offer without a video: freeCoin is true and costGet false.
                select(coins, true, false);
            }
        });
        binding.tvGetUseReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                // The unlock ad is shown under the getMoreDiam tag, and its callback decides the
                // grant.
                UnlockHelper.getInstance().showUnlockAd("getMoreDiam", new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        // Only result 1 grants, and only while the dialog is still showing, so a
                        // result that arrives after it closed grants nothing.
                        if (result == 1 && isShowing()) {
                            // Free mode doubles: if the medium cost were 20, the video gives 40
                            // with costGet true. Paid mode gives the plain amount with both flags
                            // false.
                            select(free ? coins * 2 : coins, false, free);
                        }
                    }
                });
            }
        });
    }

    public final void select(int coins, boolean freeCoin, boolean costGet) {
        // Dismissed before the listener runs.
        dismiss();
        if (listener != null) {
            listener.onSelected(coins, freeCoin, costGet);
        }
    }
}
