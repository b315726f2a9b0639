/*
 * Full-screen dialog that offers to play an ad for more time or to skip, and sends the outcome to
 * a Listener. onCreate sets up the window, wires the buttons, starts a pulse on the continue
 * button and logs the show event. Continue plays the "addtime" ad placement and, on success,
 * closes the dialog and calls onAddTimeSuccess. No thanks logs a click and closes through
 * dismissAndNotify, which calls onSkipped. The pulse AnimatorSet is state that dismiss cancels.
 */
package app.dialog2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.core.AdManager;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.RemoteConfig;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.analytics.Analytics;
import config.AppConfig;
import app.listener.AdCallback;

public class TimeUpDialog extends BaseDialog {

    public ImageView continueButton;
    /**
     * Set only when playPulseAnimation actually starts the pulse; it is null otherwise and after
     * dismiss.
     */
    public AnimatorSet animatorSet;
    public Listener listener;

    /**
     * onAddTimeSuccess follows a successful ad and onSkipped follows the no-thanks button; the
     * listener may be null.
     */
    public interface Listener {
        void onAddTimeSuccess();
        void onSkipped();
    }

    public TimeUpDialog(@NonNull Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public static void showTimeUp(Context context, Listener listener) {
        TimeUpDialog dialog = new TimeUpDialog(context, listener);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx01011449910);

        // Outside taps and the back key are both disabled, so the dialog closes only after a
        // successful ad or through the no-thanks button.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置居中显示
        window.setGravity(Gravity.CENTER);
        // 隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindViews();
        Analytics.logDialogShow("timeup_box");
    }

    public final void bindViews() {
        continueButton = findViewById(R.id.iv_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                // Throttled so that a double tap does not start two ad requests.
                requestAddTime();
            }
        });
        findViewById(R.id.tv_no_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                Analytics.logClick("timeup_box", "nothanks");
                dismissAndNotify();
            }
        });
        playPulseAnimation(continueButton);
    }

    /**
     * Only an ad result of 1 closes the dialog and calls onAddTimeSuccess; any other result shows
     * a short toast and leaves the dialog open, so the user can retry or skip.
     */
    public final void requestAddTime() {
        AdManager.getInstance().playAdWithPlacement(BaseApp.getActivity(), "addtime", new AdCallback() {
            @Override
            public void onResult(int result) {
                if (result == 1) {
                    dismiss();
                    if (listener != null) {
                        listener.onAddTimeSuccess();
                    }
                } else {
                    ToastUtil.getInstance().showShort(BaseApp.app(), R.string.free_color_110);
                }
            }
        });
    }

    /**
     * Dismisses before notifying, so the animation is already cancelled when onSkipped runs.
     */
    public final void dismissAndNotify() {
        dismiss();
        if (listener != null) {
            listener.onSkipped();
        }
    }

    @Override
    public void dismiss() {
        // The pulse repeats forever, so it must be cancelled here; clearing the field makes a
        // second dismiss skip the cancel.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.dismiss();
    }

    public void playPulseAnimation(View view) {
        // The pulse runs only when both the remote flag and AppConfig.animEnabled are on and a
        // view was given; otherwise animatorSet stays null.
        if (RemoteConfig.isDiyAnimOpen() && AppConfig.animEnabled && view != null) {
            // Each animator goes from 1.0 to 1.1 and back, so the button is 10 percent larger at
            // the peak.
            ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f);
            ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f);
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            animatorSet = new AnimatorSet();
            // Set on the AnimatorSet, the 1000 ms duration overrides each child's own duration.
            // Each grow-and-shrink leg therefore takes one second and, with INFINITE REVERSE
            // repeat, loops until dismiss cancels it.
            animatorSet.setDuration(1000);
            animatorSet.setStartDelay(1500); // 1.5 seconds delay
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.start();
        }
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }
}
