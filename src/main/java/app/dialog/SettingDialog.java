/*
 * Shows the settings panel: switches for sound, shake and music that are persisted in
 * FreeColorStore, plus buttons for rating, sharing, privacy, the user agreement, feedback and
 * purchase restore. Each button drops rapid taps through ClickThrottle and plays the click sound
 * before it acts. The music switch also drives BackgroundMusic directly, using whatever value the
 * store returns after the save. onCreate sets up a transparent full-screen window and then wires
 * every control.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.analytics.Analytics;
import app.assets.FreeColorStore;
import app.assets.BackgroundMusic;
import app.assets.PurchaseManager;
import app.util.ClickThrottle;
import app.util.UiHelper;

public class SettingDialog extends BaseDialog {

    /**
     * Does nothing unless a current activity exists and is not finishing.
     */
    public static void showSettings() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new SettingDialog(BaseApp.getActivity()).show();
        }
    }

    public SettingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * A true argument toggles the player: it pauses music that is already playing, and otherwise
     * loads the bgm track and resumes it. A false argument releases the player.
     */
    public final void setMusicEnabled(boolean enabled) {
        if (enabled) {
            if (BackgroundMusic.getInstance().isPlaying()) {
                BackgroundMusic.getInstance().pause();
            } else {
                BackgroundMusic.getInstance().play(R.raw.mncs_bgm5);
                BackgroundMusic.getInstance().resume();
            }
        } else {
            BackgroundMusic.getInstance().release();
        }
    }

    public final void initSettingViews() {
        // A view keeps only one click listener, so this close handler is replaced when iv_close is
        // registered again later in this method.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                if (isShowing()) {
                    dismiss();
                }
                UiHelper.playClickSound();
            }
        });

        findViewById(R.id.view_evalution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UiHelper.playClickSound();
                // open rating
                Analytics.openRating(BaseApp.getActivity());
            }
        });

        findViewById(R.id.view_share_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UiHelper.playClickSound();
                // share app
                Analytics.share(BaseApp.app(), BaseApp.app().getString(R.string.free_color_0));
            }
        });

        findViewById(R.id.tv_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UiHelper.playClickSound();
                Analytics.openPrivacy(BaseApp.getActivity());
            }
        });

        findViewById(R.id.tv_user_argreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UiHelper.playClickSound();
                Analytics.openUserAgreement(BaseApp.getActivity());
            }
        });

        Switch soundSwitch = findViewById(R.id.sw_sound);
        // Each switch gets its stored value before its listener is attached, so this initial
        // setChecked does not write back to the store.
        soundSwitch.setChecked(FreeColorStore.getInstance().isSoundOn());
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
                FreeColorStore.getInstance().saveSoundSetting(enabled);
            }
        });

        Switch shakeSwitch = findViewById(R.id.sw_shake);
        shakeSwitch.setChecked(FreeColorStore.getInstance().isShakeOn());
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
                FreeColorStore.getInstance().saveShakeSetting(enabled);
            }
        });

        Switch musicSwitch = findViewById(R.id.sw_music);
        musicSwitch.setChecked(FreeColorStore.getInstance().isMusicOn());
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
                FreeColorStore.getInstance().saveMusicSetting(enabled);
                // Re-reads the stored flag instead of using enabled directly, so playback follows
                // whatever the store holds after the save.
                setMusicEnabled(FreeColorStore.getInstance().isMusicOn());
            }
        });

        // This is the iv_close handler that stays in effect; it plays the click sound before
        // dismissing.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UiHelper.playClickSound();
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // The feedback dialog opens on top without closing the settings dialog.
        findViewById(R.id.view_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UiHelper.playClickSound();
                FeedbackDialog.showFeedback();
            }
        });

        findViewById(R.id.view_restore_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UiHelper.playClickSound();
                // Restoring purchases leaves the settings dialog open.
                PurchaseManager.getInstance().restorePurchases();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx01322524236);
        setCanceledOnTouchOutside(true);

        // The window is made transparent and full-screen so that only the layout's own panel is
        // visible.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logEvent("setting_dialog");
        initSettingViews();
    }


}
