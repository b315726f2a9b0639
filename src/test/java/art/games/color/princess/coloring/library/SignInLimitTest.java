package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import app.dialog.SignInRewardDialog;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.ColorLibrayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppRun;
import testsupport.TestDevice;

/** The library prompts for the daily sign-in at most twice a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class) // a device of its own: the local pay server keeps purchases per device
public class SignInLimitTest {

    @Test
    public void promptedTwiceADayAtMost() {
        SignInTest.installedDaysAgo(3);
        MainActivity main = Lib.start();
        for (int i = 0; i < 2; i++) {
            Lib.open(main);
            SignInTest.prompt();
            Lib.tap(Lib.dialog().findViewById(R.id.iv_close)); // not now
            Lib.tap(((ColorLibrayFragment) Lib.screen(main)).binding.ivBack);
        }
        assertEquals(View.GONE, main.findViewById(R.id.sign_gift_iv).getVisibility());
        Lib.open(main);
        AppRun.idle(1000);
        assertFalse(Lib.dialog() instanceof SignInRewardDialog);
    }
}
