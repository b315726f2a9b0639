/*
 * Shows a full-screen yes/no dialog whose message is a string resource passed in at construction.
 * The static show checks for a live activity, stores the caller's ResultCallback and shows the
 * dialog. onCreate sets the layout, and setupViews then binds the close, confirm and cancel views
 * and the message text. Only the confirm view reaches the callback, and it passes true; close and
 * cancel just dismiss with a click sound.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.ads.ResultCallback;
import app.util.UiHelper;

import app.analytics.Analytics;

public class ConfirmDialog extends BaseDialog {
    /**
     * String resource id that setupViews puts into content_tv.
     */
    public final int messageResId;

    public TextView contentText;

    public ResultCallback callback;

    public ConfirmDialog(@NonNull Context context, int resId) {
        super(context);
        this.messageResId = resId;
    }

    /**
     * Must run after setContentView in onCreate, since every view here is found by id in that
     * layout.
     */
    public final void setupViews() {
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isShowing()) {
                    dismiss();
                }
                UiHelper.playClickSound();
            }
        });
        this.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a callback set, the result is delivered before dismissing, so the callback
                // runs while the dialog is still showing.
                if (null != callback) {
                    callback.onResult(true);
                    if (isShowing()) {
                        dismiss();
                    }
                }
                UiHelper.playClickSound();
            }
        });
        this.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isShowing()) {
                    dismiss();
                }
                UiHelper.playClickSound();
            }
        });

        contentText = findViewById(R.id.content_tv);
        contentText.setText(messageResId);
    }

    public final void setCallback(ResultCallback onClickListener) {
        callback = onClickListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.zx505676092);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logPage("delete_dialog");
        setupViews();
    }

    /**
     * The activity check uses BaseApp's current activity, while the dialog is built on the passed
     * context. With no live activity nothing is shown and the callback never fires.
     */
    public static void show(Context context, int resId, ResultCallback onClickListener) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(context, resId);
        confirmDialog.setCallback(onClickListener);
        confirmDialog.show();
    }
}
