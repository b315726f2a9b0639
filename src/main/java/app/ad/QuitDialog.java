/*
 * Shows a quit-confirmation dialog on a transparent window and reports the user's choice through
 * the callback given at construction: 0 for cancel and 1 for quit. Each button dismisses the
 * dialog before it reports, so the callback runs after the dismissal has been requested.
 */
package app.ad;

import app.ads.ResultCallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.newziyou.R;

public class QuitDialog extends Dialog {
    public ResultCallback<Integer> resultCallback;

    public QuitDialog(@NonNull Context context, ResultCallback<Integer> resultCallback) {
        super(context);
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quit);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvCancel = findViewById(R.id.cancel_tv);
        TextView tvQuit = findViewById(R.id.quit_tv);

        // Puts the cancel text in the selected state, which selector drawables or colors in the
        // layout can react to.
        tvCancel.setSelected(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                resultCallback.onResult(0);
            }
        });

        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                resultCallback.onResult(1);
            }
        });
    }
}
