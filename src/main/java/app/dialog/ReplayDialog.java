/*
 * Shows a full-screen replay confirmation built with view binding. The replay button closes the
 * dialog and reports true to the caller; the close and cancel buttons only close it. Each button
 * drops rapid repeat taps, plays the click sound and logs a replayBox event, either cancel or
 * replayOk.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.newziyou.databinding.DialogReplayBinding;

import app.analytics.Analytics;

import app.ads.ResultCallback;
import app.util.ClickThrottle;
import app.util.UiHelper;

public class ReplayDialog extends BaseDialog {
    public ResultCallback<Boolean> callback;

    public ReplayDialog(@NonNull Context context, ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Unlike the sibling dialogs, this takes its context from the caller with no activity check,
     * so the caller has to pass a live activity context.
     */
    public static void showDialog(@NonNull Context context, ResultCallback<Boolean> callback) {
        new ReplayDialog(context, callback).show();
    }

    /**
     * Created in onCreate; initButtons reads its views, so it runs only after inflation.
     */
    public DialogReplayBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogReplayBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Analytics.logDialogShow("replayBox");

        initButtons();
    }

    public final void initButtons() {
        // The close and cancel views behave the same and both log the cancel action. The callback
        // is not called, so the caller hears nothing when the user backs out.
        binding.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                Analytics.logEvent("replayBox", "cancel");
                // The isShowing check keeps a late tap from dismissing a dialog that is already
                // closed.
                if (ReplayDialog.this.isShowing()) {
                    ReplayDialog.this.dismiss();
                }
            }
        });

        binding.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                Analytics.logEvent("replayBox", "cancel");
                if (ReplayDialog.this.isShowing()) {
                    ReplayDialog.this.dismiss();
                }
            }
        });

        binding.replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                // 关闭弹框
                if (ReplayDialog.this.isShowing()) {
                    ReplayDialog.this.dismiss();
                }
                Analytics.logEvent("replayBox", "replayOk");
                // The dismiss is issued before the callback runs, so the caller acts with this
                // dialog already closing.
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }
}
