/*
 * Shows a full-screen feedback form with a text box, a submit button and a contact line whose
 * email address is made tappable. The static showFeedback opens it on the current activity.
 * onCreate sets the layout, and setupViews then binds close and submit, looks up the input and
 * styles the contact text. Submitting empty text shows a toast and keeps the dialog open.
 * Non-empty text is logged as an analytics view_click event, prefixed with comment:, followed by a
 * second toast and dismiss.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.ColorUtil;
import app.util.UiHelper;

import app.analytics.Analytics;

import java.util.HashMap;

public class FeedbackDialog extends BaseDialog {

    /**
     * Assigned near the end of setupViews; the submit listener reads it only when clicked, so the
     * later assignment is in place by then.
     */
    public EditText feedbackInput;
    public TextView submitButton;

    public FeedbackDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The text is styled only when the loaded string contains the address; otherwise the layout's
     * own text stays. The span runs from the match start for 25 characters, so an address found at
     * index 10 spans 10 to 35.
     */
    public final void setupContactLink() {
        TextView contactView = findViewById(R.id.tv_contact);
        String text = BaseApp.app().getString(R.string.free_color_111);
        if (!TextUtils.isEmpty(text) && text.contains("helpdesk@contacts.example")) {
            SpannableString spannableString = new SpannableString(text);
            int start = text.indexOf("helpdesk@contacts.example");
            // 25 is the length of the contact address
            int end = start + 25;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    // Opens an email compose to the contact address, with a subject from a string
                    // resource filled with the app name and a body from another resource.
                    ColorUtil.sendEmail("helpdesk@contacts.example", BaseApp.app().getString(R.string.free_color_112, ColorUtil.getAppName()), BaseApp.app().getString(R.string.free_color_113));
                }
            }, start, end, 33);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3C8AFF")), start, end, 33);
            contactView.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            contactView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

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

        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a fully empty string is rejected; whitespace-only input passes
                // TextUtils.isEmpty and is logged.
                String inputText = feedbackInput.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(getContext(), R.string.free_color_48, Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The feedback is recorded only as this analytics event; nothing else here
                    // sends it.
                    map.put("ui_name", "reviewWindow_page");
                    map.put("content", "comment:" + inputText);
                    Analytics.logEvent("view_click", map);

                    Toast.makeText(getContext(), R.string.free_color_47, Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                UiHelper.playClickSound();
            }
        });

        feedbackInput = findViewById(R.id.feedback_et);

        // Runs last and depends only on tv_contact, so its place after the other bindings is not
        // load-bearing.
        setupContactLink();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.zx712282134);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logPage("feedback_dialog");
        setupViews();
    }

    /**
     * Does nothing when there is no activity or it is finishing.
     */
    public static void showFeedback() {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        new FeedbackDialog(BaseApp.getActivity()).show();
    }
}
