/*
 * Walks the home page on its second launch day as one user session. Each step leaves the app on
 * the home destination before the next starts. Leaving for another page and popping back resumes
 * the home page, which shows a coin dialog again; the test dismisses it after each return. Online
 * params changed mid-test are picked up on the next return, which is why the cross-promo check
 * first goes to the works page and back.
 */
package art.games.color.princess.coloring.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.QuitDialog;
import app.assets.DiamondWallet;
import app.dialog.CoinRewardDialog;
import app.dialog.DiamondRewardDialog;
import app.dialog.SettingDialog;

import art.games.color.princess.coloring.MainActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.app.newziyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;
import testsupport.TestDevice;

/** The home page on the second launch day: its buttons, badges, idle animation, daily diamond gift, cross-promo list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class HomePageTest {

    /**
     * Home.openedYesterday must run before AppRun.start, because launch counters are read at
     * start.
     */
    @Test
    public void homePage() {
        Home.openedYesterday();
        MainActivity main = AppRun.start();
        // Without the shown window the paintbrush Lottie would never play, and the progress check
        // below would fail.
        Home.windowShown(main);
        NavController nav = AppRun.nav(main);

        // daily gift on resume: the free coin dialog, then DiamondRewardDialog credits the diamonds
        Home.until("coin dialog", () -> ShadowDialog.getLatestDialog() instanceof CoinRewardDialog);
        // The first resume's gift is free: the get-only button is visible and it offers 10.
        CoinRewardDialog gift = (CoinRewardDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, gift.binding.tvGetOnly.getVisibility());
        assertEquals("+10", gift.binding.tvCoinCount.getText().toString());
        // The count is read before the tap so the credit can be checked as an exact gain of 10.
        int diamonds = DiamondWallet.getInstance().getDiamondCount();
        Home.tap(gift.binding.tvGetOnly);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondRewardDialog);
        DiamondRewardDialog reward = (DiamondRewardDialog) ShadowDialog.getLatestDialog();
        // The diamonds are already credited while the reward dialog is still open, before its
        // claim button is tapped.
        assertEquals(diamonds + 10, DiamondWallet.getInstance().getDiamondCount());
        Home.tap(reward.binding.tvClaim);
        Home.until("claimed", () -> !reward.isShowing());

        // badges of day 2, group 3: number colouring with its ad badge, remove ads (its dialog: pay.RemoveAdsPurchaseTest),
        // today's sign-in gift
        for (int id : new int[]{R.id.iv_number_color, R.id.iv_ad, R.id.remove_ads_iv, R.id.sign_gift_iv}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }

        // idle: the two big buttons wiggle in turn, the paintbrush lottie (1 s) has played
        float[] wiggle = new float[2];
        // 60 steps of 100 ms give 6 s of idle time. The largest absolute rotation is kept because
        // the buttons wiggle in turn, so a single sample of either could read 0.
        for (int i = 0; i < 60; i++) {
            AppRun.idle(100);
            wiggle[0] = Math.max(wiggle[0], Math.abs(main.findViewById(R.id.iv_free_color).getRotation()));
            wiggle[1] = Math.max(wiggle[1], Math.abs(main.findViewById(R.id.iv_number_color).getRotation()));
        }
        // Each button must have rotated past 5 degrees at some point, so both took a turn.
        assertTrue(wiggle[0] > 5 && wiggle[1] > 5);
        LottieAnimationView lottie = main.findViewById(R.id.view_lottie);
        assertNotNull(lottie.getComposition());
        // Progress 1 means the one-second composition played to its end during the 6 s idle.
        assertEquals(1f, lottie.getProgress(), 0f);

        Home.tap(main.findViewById(R.id.setting_iv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Home.tap(main.findViewById(R.id.iv_free_color));
        assertEquals(R.id.colorLibrayFragment, nav.getCurrentDestination().getId());
        nav.popBackStack();
        // The idle lets the home page resume and show its next gift dialog before it is read.
        AppRun.idle(1000);
        // a later resume offers the gift for a rewarded ad only (that flow: app.ads.AdFacadeTest)
        CoinRewardDialog paid = (CoinRewardDialog) ShadowDialog.getLatestDialog();
        // A new dialog instance is required, so the check cannot pass on the first gift still
        // being the latest.
        assertTrue(paid != gift && paid.isShowing());
        // This time the free button is hidden and the offer is 20.
        assertEquals(View.GONE, paid.binding.tvGetOnly.getVisibility());
        assertEquals("+20", paid.binding.tvCoinCount.getText().toString());
        paid.dismiss();

        Home.tap(main.findViewById(R.id.iv_works));
        assertEquals(R.id.userFinshedFragment, nav.getCurrentDestination().getId());
        nav.popBackStack();
        AppRun.idle(1000);
        ShadowDialog.getLatestDialog().dismiss();
        Home.tap(main.findViewById(R.id.iv_number_color));
        // Opening the number level goes through an asynchronous step, so the test waits for the
        // destination instead of checking at once.
        Home.until("level", () -> nav.getCurrentDestination().getId() == R.id.numberColorInFragment);
        nav.popBackStack();
        AppRun.idle(1000);
        ShadowDialog.getLatestDialog().dismiss();

        // cross-promo: none while its remote flags are off; with them on, a list whose items open the app pages
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.top_promo_fl)).getChildCount());
        // The flags and the deep link only take effect when the home page is shown again, hence
        // the trip to the works page and back.
        Home.onlineParams("isOpenAdFashion", "1", "isOpenAdCureDrawing", "1", "isOpenAdAnimeArt", "1",
                "cureDeepUrl", "http://localhost/cute.html");
        Home.tap(main.findViewById(R.id.iv_works));
        nav.popBackStack();
        AppRun.idle(1000);
        RecyclerView promo = main.findViewById(R.id.daoliang_rv);
        assertNotNull(promo);
        // Three items, one for each flag set to 1.
        assertEquals(3, promo.getAdapter().getItemCount());
        Home.tap(promo.getChildAt(0));
        Intent page = shadowOf(main).getNextStartedActivity();
        // The first item opens its store page through a market URI.
        assertEquals("market://details?id=glitter.color.beauty.coloring.games", page.getDataString());
        Home.tap(promo.getChildAt(1));
        // The second item opens the cureDeepUrl given in the params.
        assertEquals("http://localhost/cute.html", shadowOf(main).getNextStartedActivity().getDataString());

        // the phone's back key on the home page asks first: cancel stays, quit finishes MainActivity
        main.getOnBackPressedDispatcher().onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof QuitDialog);
        Home.tap(quit.findViewById(R.id.cancel_tv));
        // Cancel must close the quit dialog and leave MainActivity running on the home
        // destination.
        assertFalse(quit.isShowing() || main.isFinishing());
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
        main.getOnBackPressedDispatcher().onBackPressed();
        // A second back press shows a new quit dialog; its quit button finishes MainActivity.
        Home.tap(ShadowDialog.getLatestDialog().findViewById(R.id.quit_tv));
        assertTrue(main.isFinishing());
    }
}
