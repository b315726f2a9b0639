/*
 * Yes/no confirmation dialog that reports the user's choice through a ResultCallback<Boolean>:
 * true from the confirm button, false from cancel, close or back. The message depends on showEmpty
 * and count. The views are bound in onCreate after the layout is set.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.ResultCallback;
import app.util.ClickThrottle;

import com.app.newziyou.R;
import com.model.base.BaseApp;

public class ConfirmDialog extends BaseDialog {
    /**
     * showEmpty wins over count: when showEmpty is true the fixed message is shown and count is
     * ignored.
     */
    public boolean showEmpty;
    public int count;
    public ResultCallback<Boolean> callback;

    public ConfirmDialog(@NonNull Context context, boolean showEmpty, int count, ResultCallback<Boolean> callback) {
        super(context);
        this.showEmpty = showEmpty;
        this.callback = callback;
        this.count = count;
    }

    public static void showConfirm(Context context, boolean showEmpty, int count, ResultCallback<Boolean> callback) {
        ConfirmDialog dialog = new ConfirmDialog(context, showEmpty, count, callback);
        dialog.show();
    }

    public final void bindViews() {
        ImageView iconView = findViewById(R.id.iv_delete);
        TextView tvContent = findViewById(R.id.content_tv);
        // Example: showEmpty false and count 3 formats the count string with 3 and swaps the icon.
        // With count 0 or less neither branch runs, so the layout's own text and icon stay.
        if (showEmpty) {
            tvContent.setText(BaseApp.app().getString(R.string.number_string_19));
        } else if (count > 0) {
            tvContent.setText(BaseApp.app().getString(R.string.number_string_25, count));
            iconView.setImageResource(R.mipmap.zx01900301372);
        }

        View cancelView = findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickThrottle flags as rapid is ignored before anything is dismissed
                // or reported.
                if (ClickThrottle.isRapidClick()) return;
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog does so after this one has started closing.
                dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });

        View sureView = findViewById(R.id.tv_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });

        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        super.onBackPressed();
        if (callback != null) {
            callback.onResult(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zx925707989);
        // Outside taps do not close it, so closing goes through the buttons or back, and each of
        // those paths reports a result.
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(1024, 1024);

        bindViews();
    }
}
