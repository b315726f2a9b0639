/*
 * Turns off the banner, interstitial and API video switches before start-up. It then checks that
 * each of those ads stays idle, while the open and rewarded ads still load at init.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import art.games.color.princess.coloring.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.TestDevice;

/** Each start-up ad follows its own online switch: banner, interstitial and API video off, open and rewarded on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class AdTogglesTest {

    @Test
    public void startUpAdsFollowTheirSwitches() throws Exception {
        Ads.online("isShowBannerAd", "0", "isShowInterAd", "0", "isShowApiVideoAd", "0");
        MainActivity main = Ads.start(splash -> { });
        assertFalse(AdGateTest.hasAdView(main.getWindow().getDecorView()));
        assertTrue(Ads.events("banner_load").isEmpty());
        assertTrue(Ads.events("inter_load").isEmpty());
        // adData stays null because the API video is not fetched while its switch is 0.
        assertNull(app.ad.VideoAdManager.getInstance().adData);
        assertTrue(Ads.places("open_load").contains("init"));
        assertTrue(Ads.places("video_load").contains("init"));
    }
}
