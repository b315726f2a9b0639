package art.games.color.princess.coloring.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.navigation.NavController;

import app.material.MaterialManager;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;
import testsupport.TestDevice;

/** The home page on the day of install: number colouring by A/B group (online param isABC, "3" by default). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class HomeFirstDayTest {

    @Test
    public void numberColouringOnLaunchDayOne() {
        MainActivity main = AppRun.start();
        NavController nav = AppRun.nav(main);
        ShadowDialog.getLatestDialog().dismiss(); // the daily gift
        // group 3: no number colouring (nor its ad badge) before day 2; no sign-in gift on the first day
        for (int id : new int[]{R.id.iv_number_color, R.id.iv_ad, R.id.sign_gift_iv}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }

        // group 2 (the server's next answer; the app takes its group at launch): the button shows, without the
        // ad badge, and on day 1 it only says "come back tomorrow"
        Home.onlineParams("isABC", "2");
        MaterialManager.getInstance().initFromConfig();
        Home.tap(main.findViewById(R.id.iv_works));
        nav.popBackStack();
        AppRun.idle(1000);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_number_color).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_ad).getVisibility());
        Home.tap(main.findViewById(R.id.iv_number_color));
        assertEquals(main.getString(R.string.number_string_32), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
    }
}
