package art.games.color.princess.coloring.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.Switch;

import app.assets.BackgroundMusic;
import app.assets.FreeColorStore;
import app.dialog.FeedbackDialog;
import app.dialog.SettingDialog;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;
import testsupport.TestDevice;

/** Background music from the start, and the settings dialog of the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class SettingsTest {

    @Test
    public void settings() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = AppRun.start();
        // music is on by default: the main screen starts its background music after 3 s (off: MainServicesTest)
        assertFalse(BackgroundMusic.getInstance().isPlaying());
        AppRun.idle(2100);
        MediaPlayer bgm = BackgroundMusic.getInstance().player;
        assertTrue(bgm.isPlaying());
        assertEquals(R.raw.mncs_bgm5, shadowOf(bgm).getSourceResId());
        AppRun.pause(main); // it pauses while the app is away
        assertFalse(bgm.isPlaying());
        AppRun.resume(main);
        assertTrue(bgm.isPlaying());
        ShadowDialog.getLatestDialog().dismiss(); // the daily gift

        Home.tap(main.findViewById(R.id.setting_iv));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingDialog);
        for (int id : new int[]{R.id.sw_sound, R.id.sw_shake, R.id.sw_music}) {
            assertTrue(((Switch) settings.findViewById(id)).isChecked());
            Home.tap(settings.findViewById(id));
        }
        assertFalse(FreeColorStore.getInstance().isSoundOn());
        assertFalse(FreeColorStore.getInstance().isShakeOn());
        assertFalse(FreeColorStore.getInstance().isMusicOn());
        assertFalse(BackgroundMusic.getInstance().isPlaying());
        AppRun.pause(main); // music off stays off when the app comes back
        AppRun.resume(main);
        assertFalse(BackgroundMusic.getInstance().isPlaying());
        Home.tap(settings.findViewById(R.id.sw_music));
        assertTrue(FreeColorStore.getInstance().isMusicOn());
        assertTrue(BackgroundMusic.getInstance().player.isPlaying());
        assertEquals(R.raw.mncs_bgm5, shadowOf(BackgroundMusic.getInstance().player).getSourceResId());
        Home.tap(settings.findViewById(R.id.iv_close));
        assertFalse(settings.isShowing());

        // a new dialog shows the stored switches
        Home.tap(main.findViewById(R.id.setting_iv));
        settings = ShadowDialog.getLatestDialog();
        assertFalse(((Switch) settings.findViewById(R.id.sw_sound)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.sw_shake)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.sw_music)).isChecked());

        // rate, share, privacy policy, user agreement: services.ReviewPrivacyShareTest
        // restore purchases: nothing bought on this device
        Home.tap(settings.findViewById(R.id.view_restore_icon));
        assertEquals(main.getString(R.string.free_color_55), ShadowToast.getTextOfLatestToast());

        // feedback: an empty text is refused, a text is thanked for (its event upload: services.StatisticsTest)
        Home.tap(settings.findViewById(R.id.view_feedback));
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialog);
        Home.tap(feedback.findViewById(R.id.tv_submit));
        assertEquals(main.getString(R.string.free_color_48), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("more princesses please");
        Home.tap(feedback.findViewById(R.id.tv_submit));
        assertEquals(main.getString(R.string.free_color_47), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
    }
}
