/*
 * Shows a full-screen dialog with a transparent window background whose content depends on the
 * TeachType given at construction. Dialog.show triggers onCreate, which inflates the view binding
 * and sizes the window. Only after that does it call updateContent, because updateContent reads
 * binding. updateContent picks the visible title row, sets the top image and title text for FLAME
 * and DECALE, logs one analytics event per type, and wires the confirm and close buttons, which
 * both dismiss.
 */
package com.app.newziyou.olaidg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx02040977405Binding;
import com.model.base.BaseApp;

import app.analytics.Analytics;
import app.dialog2.BaseDialog;
import app.util.ClickThrottle;
import app.util.UiHelper;

public class FreeColorHowToGetMoreCoinDialog extends BaseDialog {
    public Zx02040977405Binding binding;
    /**
     * Read only in updateContent, so changing it after the dialog is created shows nothing new
     * until updateContent runs again.
     */
    public TeachType teachType;

    public FreeColorHowToGetMoreCoinDialog(@NonNull Context context, TeachType teachType) {
        super(context);
        this.teachType = teachType;
    }

    public static void showDialog(@NonNull Context context, TeachType teachType) {
        final FreeColorHowToGetMoreCoinDialog dialog = new FreeColorHowToGetMoreCoinDialog(context, teachType);
        dialog.show();
    }

    public final void updateContent() {
        // COLOR shows diamBarTitle and hides diamBarTitle2, while DECALE and FLAME do the reverse,
        // so exactly one title row is visible.
        binding.diamBarTitle2.setVisibility(teachType == TeachType.COLOR ? View.GONE : View.VISIBLE);
        binding.diamBarTitle.setVisibility(teachType == TeachType.COLOR ? View.VISIBLE : View.GONE);

        if (teachType == TeachType.FLAME) {
            binding.topBg.setImageResource(R.mipmap.zx0588140059);
            Analytics.logEvent("frameMarkBox");
            binding.diamBarTitle2.setText(BaseApp.app().getString(R.string.free_color_511));
        } else if (teachType == TeachType.DECALE) {
            Analytics.logEvent("stickerMarkBox");
            binding.topBg.setImageResource(R.mipmap.zx0589063580);
            binding.diamBarTitle2.setText(BaseApp.app().getString(R.string.free_color_512));
        } else {
            // COLOR keeps the top image and title text from the layout and only logs its event.
            Analytics.logEvent("drawMarkBox");
        }

        binding.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Returns early when ClickThrottle reports a rapid click, before any sound is
                 // played or the dialog is dismissed.
                 if(ClickThrottle.isRapidClick()){
                     return;
                 }
                UiHelper.playClickSound();
                // Guards dismiss so a late tap on a dialog that is no longer showing does nothing.
                if (FreeColorHowToGetMoreCoinDialog.this.isShowing()) {
                    FreeColorHowToGetMoreCoinDialog.this.dismiss();
                }
            }
        });

        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(ClickThrottle.isRapidClick()){
                     return;
                 }
                UiHelper.playClickSound();
                if (FreeColorHowToGetMoreCoinDialog.this.isShowing()) {
                    FreeColorHowToGetMoreCoinDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx02040977405Binding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // A transparent background removes the default dialog frame so the inflated layout draws
        // edge to edge; MATCH_PARENT then makes the window fill the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        // FLAG_FULLSCREEN hides the status bar while the dialog is up, and updateContent runs last
        // because it needs the binding inflated above.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        updateContent();
    }

    public enum TeachType {
        COLOR, DECALE, FLAME
    }
}
