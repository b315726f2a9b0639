/*
 * Pause/settings dialog whose continue, restart and home actions are reported to a PauseListener,
 * with three toggles that flip the stored shake, sound and music settings in FreeColorStore.
 * bindListeners runs in onCreate after the layout is set. It finds the toggle views, draws each
 * toggle from its stored value, and wires clicks that save the opposite value and redraw. The
 * music toggle also starts or pauses background music. Each action button logs an analytics click
 * before dismissing and notifying the listener.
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

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.assets.FreeColorStore;
import app.assets.BackgroundMusic;
import app.util.ClickThrottle;
import app.util.UiHelper;

import com.app.newziyou.R;

public class SettingsDialog extends BaseDialog {
    /**
     * May be null; each notification checks it first.
     */
    public PauseListener listener;//设置的监听
    public ImageView soundButton;
    public ImageView musicButton;
    public ImageView shakeButton;
    public ImageView musicIcon;
    public ImageView soundIcon;
    public ImageView shakeIcon;

    public SettingsDialog(@NonNull Context context, PauseListener listener) {
        super(context);
        this.listener = listener;
    }

    public static void showDialog(Context context, PauseListener listener) {
        new SettingsDialog(context, listener).show();
    }

    public interface PauseListener {
        void onRestart();//重开

        void onExit();//退出

        void onContinue();//继续
    }

    public final void bindListeners() {
        // The continue button and the close button both call resumeGame, so closing counts as
        // continuing.
        final View view = findViewById(R.id.iv_continue);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                resumeGame();
            }

        });

        final View iv_repeat = findViewById(R.id.iv_restart);
        iv_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                restartLevel();
            }
        });

        View iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                returnHome();
            }
        });


        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                resumeGame();
            }
        });

        // These fields stay null until bindListeners runs, which is why the update methods check
        // the icon before drawing.
        soundButton = findViewById(R.id.iv_sound);
        musicButton = findViewById(R.id.iv_music);
        shakeButton = findViewById(R.id.iv_shake);
        musicIcon = findViewById(R.id.iv_music_icon);
        soundIcon = findViewById(R.id.iv_sound_icon);
        shakeIcon = findViewById(R.id.iv_shake_icon);

        //震动
        updateShakeIcon(FreeColorStore.getInstance().isShakeOn());
        View cons_shake = findViewById(R.id.cons_shake);
        cons_shake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                // Each toggle reads the stored value rather than a local flag, so storage stays
                // the source of truth. Example: with shake on, a tap saves false and draws the off
                // images.
                boolean isSave = FreeColorStore.getInstance().isShakeOn();
                FreeColorStore.getInstance().saveShakeSetting(!isSave);
                updateShakeIcon(!isSave);
            }
        });

        //声音
        updateSoundIcon(FreeColorStore.getInstance().isSoundOn());
        View cons_sound = findViewById(R.id.cons_sound);
        cons_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                boolean isSave = FreeColorStore.getInstance().isSoundOn();
                FreeColorStore.getInstance().saveSoundSetting(!isSave);
                updateSoundIcon(!isSave);
            }
        });

        //音乐
        updateMusicIcon(FreeColorStore.getInstance().isMusicOn());
        View cons_music = findViewById(R.id.cons_music);
        cons_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                boolean isSave = FreeColorStore.getInstance().isMusicOn();
                FreeColorStore.getInstance().saveMusicSetting(!isSave);
                updateMusicIcon(!isSave);
                // Only the music toggle does more than store and redraw: turning it on resumes or
                // starts the track, and turning it off pauses it.
                playBgm(!isSave);
            }
        });
    }

    /**
     * With isOpen true, a loaded track is resumed. Otherwise the raw track is played and resume is
     * called as well. With isOpen false the music is only paused.
     */
    public final void playBgm(boolean isOpen) {
        if (isOpen) {
            if (BackgroundMusic.getInstance().isLoaded()) {
                BackgroundMusic.getInstance().resume();
            } else {
                BackgroundMusic.getInstance().play(R.raw.mncs_bgm5);
                BackgroundMusic.getInstance().resume();
            }
        } else {
            BackgroundMusic.getInstance().pause();
        }
    }

    public final void returnHome() {
        // The click is logged before dismiss and before the listener runs, whatever the listener
        // then does to the screen.
        Analytics.logClick("setting_box", "backhome");
        dismiss();
        if (listener != null) listener.onExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null) listener.onExit();
    }

    public final void resumeGame() {
        // Each action follows the same order: log the click, dismiss, then notify. A listener that
        // shows another dialog does so after this one has begun closing.
        Analytics.logClick("setting_box", "continuesz");
        dismiss();
        if (listener != null) listener.onContinue();
    }

    public final void restartLevel() {
        Analytics.logClick("setting_box", "returnsz");
        dismiss();
        if (listener != null) listener.onRestart();
    }

    public final void updateShakeIcon(boolean isOpen) {
        // Returns early when called before bindListeners has found the views.
        if (shakeIcon == null) {
            return;
        }
        if (isOpen) {
            // All three toggles share the same pair of button images for on and off; only the
            // icons differ per setting.
            shakeIcon.setImageResource(R.mipmap.zx1391517099);
            shakeButton.setImageResource(R.mipmap.zx1537397932);
        } else {
            shakeIcon.setImageResource(R.mipmap.zx8077113);
            shakeButton.setImageResource(R.mipmap.zx1037167539);
        }
    }

    public final void updateSoundIcon(boolean isOpen) {
        if (soundIcon == null) {
            return;
        }
        if (isOpen) {
            soundIcon.setImageResource(R.mipmap.zx0807749758);
            soundButton.setImageResource(R.mipmap.zx1537397932);
        } else {
            soundIcon.setImageResource(R.mipmap.zx550281282);
            soundButton.setImageResource(R.mipmap.zx1037167539);
        }
    }

    public final void updateMusicIcon(boolean isOpen) {
        if (musicIcon == null) {
            return;
        }
        if (isOpen) {
            musicIcon.setImageResource(R.mipmap.zx0381497940);
            musicButton.setImageResource(R.mipmap.zx1537397932);
        } else {
            musicIcon.setImageResource(R.mipmap.zx879185752);
            musicButton.setImageResource(R.mipmap.zx1037167539);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zx01829552006);
        // Outside taps are ignored, leaving the buttons and back as the ways to close.
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(1024, 1024);

        // bindListeners must follow setContentView, since it looks up every view in the layout.
        bindListeners();
        Analytics.logDialogShow("setting_box");
    }
}
