/*
 * Shows a full-screen confirmation dialog that logs its display and closes when its submit button
 * or an outside area is tapped.
 */
package app.dialog;

import app.dialog2.BaseDialog;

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

import app.analytics.Analytics;

import app.util.ClickThrottle;
import app.util.UiHelper;

/**
 * 支付成功弹框
 */
public class PaySuccessDialog extends BaseDialog {

    public PaySuccessDialog(@NonNull Context context) {
        super(context);
    }

    public static void showDialog() {
        // Skips showing when there is no current activity or it is finishing.
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) return;
        PaySuccessDialog dialog = new PaySuccessDialog(BaseApp.getActivity());
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_success);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();

        // Clears the default dialog background and stretches the window over the whole screen,
        // with the full-screen flag hiding the status bar.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 居中显示
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Analytics.logDialogShow("pay_success_dialog");
        // Must run after setContentView, since it looks up submit_tv in that layout.
        initSubmitButton();
    }

    public final void initSubmitButton() {
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before the click sound plays and the dialog
                // closes.
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                dismiss();
            }
        });
    }
}
