/*
 * Full-screen yes/no dialog that reports the user's choice through a ResultCallback<Boolean>. The
 * sure button reports true, while the cancel button, the close icon and the back key report false.
 * Each button dismisses the dialog before calling back, and with a null callback the dialog just
 * closes.
 */
package app.dialog2;

import app.ads.ResultCallback;
import app.util.ClickThrottle;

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

public class ConfirmDialog2 extends BaseDialog {

    /**
     * Receives true for confirm and false for every way of declining; it may be null.
     */
    public ResultCallback<Boolean> callback;

    public ConfirmDialog2(@NonNull Context context, ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
    }

    public static void showConfirm(Context context, ResultCallback<Boolean> callback) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context, callback);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx01760633743);

        // Touching outside does not close the dialog, so each way out goes through a handler that
        // reports a result.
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
    }

    public final void bindViews() {
        // The cancel button and the close icon behave the same way: they are throttled, dismiss
        // the dialog and report false.
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) return;
                dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) return;
                dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base handler closes the dialog as a cancel, and the callback then receives false
        // just as it does for the cancel button.
        super.onBackPressed();
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
