/*
 * Starts the app with isShowAd set to 0 and checks that nothing ad-related runs: no AdView in
 * MainActivity's window and no load event for any ad type. A rewarded tap only shows a toast.
 * hasAdView also serves AdTogglesTest and NoAdsTest.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.assets.DiamondWallet;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestDevice;

/** The online gate isShowAd = 0: AdMob is not started, no ad loads, no banner; a rewarded request answers "no ad" (2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class AdGateTest {

    @Test
    public void gateOffMeansNoAds() throws Exception {
        // The switch is set before Ads.start so that start-up reads it.
        Ads.online("isShowAd", "0");
        MainActivity main = Ads.start(splash -> { });
        assertFalse(hasAdView(main.getWindow().getDecorView()));
        for (String load : new String[] {"open_load", "inter_load", "video_load", "banner_load"}) {
            assertTrue(load, Ads.events(load).isEmpty());
        }
        int diamonds = DiamondWallet.getInstance().getDiamondCount();
        Dialog offer = AdFacadeTest.coinOffer();
        Ads.tap(offer.findViewById(R.id.tv_get_use_reward));
        // The free_color_110 toast is the "no ad" answer; the offer stays open, no activity starts
        // and the balance does not change.
        assertEquals(main.getString(R.string.free_color_110), ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(diamonds, DiamondWallet.getInstance().getDiamondCount());
    }

    public static boolean hasAdView(View v) {
        if (v instanceof AdView) return true;
        // Depth-first search over the view tree; the loop condition also guards the cast, so a
        // plain View ends the search without looping.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasAdView(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }
}
