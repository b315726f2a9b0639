/*
 * Full-screen dialog that offers a coin reward in two ways and reports the granted amount through
 * one ResultCallback<Integer>. Callers show it with showCoinDialog, and onCreate sets up the
 * window before bindViews wires the views. The receive button closes the dialog and reports
 * coinBase straight away. The sliding view turns its value into a multiple of coinBase and sends
 * it to requestMoreCoins, which reports the amount only after an ad placement succeeds.
 */
package app.dialog2;

import app.ads.ResultCallback;
import app.core.AdManager;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.UiHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.quarevio.eivw.SlidingValueView;
import app.listener.AdCallback;

public class CoinRewardDialog extends BaseDialog {
    public ResultCallback<Integer> callback;

    /**
     * Base amount in coins; the receive button pays it unchanged and the slider multiplies it by
     * its value.
     */
    public int coinBase = 10;

    public CoinRewardDialog(@NonNull Context context, ResultCallback<Integer> callback) {
        super(context);
        this.callback = callback;
    }

    public static void showCoinDialog(Context context, ResultCallback<Integer> callback) {
        CoinRewardDialog dialog = new CoinRewardDialog(context, callback);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx01914204576);

        Window window = getWindow();
        // A transparent window background lets the layout's own shapes show, and MATCH_PARENT
        // sizing makes the window cover the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置居中显示
        window.setGravity(Gravity.CENTER);
        // 隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindViews();
    }

    public final void bindViews() {
        findViewById(R.id.tv_recive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that the throttle reports as rapid are dropped, so a double tap cannot
                // report the reward twice.
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                dismiss();
                // The callback may be null, in which case the button only closes the dialog.
                if (callback != null) {
                    callback.onResult(coinBase);
                }
            }
        });

        SlidingValueView slidingValueView = findViewById(R.id.view_reward);
        slidingValueView.setCallBack(new SlidingValueView.ValueCallback() {
            @Override
            public void onValueChanged(int value) {
                // The slider value scales the base; for example, a value of 3 with coinBase 10
                // requests 30 coins.
                requestMoreCoins(coinBase * value);
            }
        });
    }

    /**
     * Plays the "getMoreCoin" ad placement and reports coins only when the ad callback gives 1;
     * any other result shows a short toast and leaves the dialog open for another try.
     */
    public final void requestMoreCoins(int coins) {
        AdManager.getInstance().playAdWithPlacement(BaseApp.getActivity(), "getMoreCoin", new AdCallback() {
            @Override
            public void onResult(int result) {
                // If the dialog was already closed when the ad finished, for instance by the
                // receive button, the result is ignored, so a second amount is not reported.
                if (!isShowing()) return;
                if (result == 1) {
                    dismiss();
                    if (callback != null) {
                        callback.onResult(coins);
                    }
                } else {
                    ToastUtil.getInstance().showShort(BaseApp.app(), R.string.free_color_110);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
