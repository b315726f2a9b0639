/*
 * Level-failed dialog that offers restart, continue after a rewarded ad, or return home, each
 * passed to a LevelListener. The dialog can only be left through these buttons, since back is
 * ignored and outside taps are off. Restart and home close the dialog and notify at once. Continue
 * first plays an ad with the "skiplevel" placement and closes only on status 1.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import app.listener.AdCallback;
import app.analytics.Analytics;
import app.core.AdManager;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.model.base.BaseApp;

public class LevelFailedDialog extends BaseDialog {
    /**
     * May be null; every notification checks it first.
     */
    public LevelListener listener;// 失败弹窗的监听

    public LevelFailedDialog(@NonNull Context context, LevelListener listener) {
        super(context);
        this.listener = listener;
    }

    public static void showDialog(Context context, LevelListener listener) {
        LevelFailedDialog dialog = new LevelFailedDialog(context, listener);
        dialog.show();
    }

    public interface LevelListener {
        void onRestart();//重开

        void onExit();//退出

        void onContinue();//继续
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void continueWithAd() {
        // The ad is hosted on BaseApp.getActivity(), not on the dialog's context, and the dialog
        // stays open while the ad plays.
        AdManager.getInstance().playAdWithPlacement(BaseApp.getActivity(), "skiplevel", new AdCallback() {
            @Override
            public void onResult(int statusCode) {
                // Only status 1 dismisses and continues. Any other code shows a toast and leaves
                // the dialog open, so the player can retry or pick another option.
                if (statusCode == 1) {
                    dismiss();
                    if (listener != null) listener.onContinue();
                } else {
                    ToastUtil.getInstance().showShort(BaseApp.app(), R.string.free_color_110);
                }
            }
        });
    }

    /**
     * Used by the restart button. It dismisses before telling the listener, the same order as the
     * home button.
     */
    public final void restartLevel() {
        dismiss();
        if (listener != null) listener.onRestart();
    }

    public final void bindViews() {
        View iv_restart = findViewById(R.id.iv_restart);
        iv_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                // Only the restart button logs a click event; continue and home just play the
                // sound.
                Analytics.logClick("levelfailed_box", "faliedreturnsz");
                UiHelper.playClickSound();
                restartLevel();
            }
        });

        View iv_continue = findViewById(R.id.iv_continue);
        iv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                continueWithAd();
            }
        });
        View iv_home = findViewById(R.id.iv_home);
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                dismiss();
                if (listener != null) listener.onExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 不允许返回键关闭
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before bindViews, whose findViewById calls would otherwise find
        // nothing.
        this.setContentView(R.layout.zx0225171989);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(1024, 1024);

        bindViews();
        Analytics.logDialogShow("levelfailed_box");
    }
}
