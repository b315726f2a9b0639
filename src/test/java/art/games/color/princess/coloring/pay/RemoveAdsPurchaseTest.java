/*
 * Buys remove-ads from the home page in three rounds: a wrong gate answer, a correct answer that
 * Play Billing reports as unpaid, and a paid purchase after recordPurchase. Each round checks the
 * toast, ownership in FreeColorStore, the is_removed_ads flag, the dialog and the server's orders.
 * The test instance subscribes to the EventBus after the app starts, so events holds only the
 * NoAdsEvents sent from then on. A last tap on the home button checks that an owned SKU shows the
 * owned text and opens no gate.
 */
package art.games.color.princess.coloring.pay;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.ads.AdGateTest;
import app.assets.FreeColorStore;
import app.dialog.MathQuestionDialog;
import app.dialog.RemoveAdsDialog;
import app.task.PrefsStore;
import art.games.color.princess.coloring.MainActivity;
import com.android.billingclient.api.BillingClient;
import com.app.newziyou.R;
import com.model.pay.net.PayRequestManager;
import events.NoAdsEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppRun;

/** Home → remove-ads button → RemoveAdsDialog → parental gate → Play Billing → pay server → ads removed. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsPurchaseTest {
    static final String NOADS = PayFlow.PKG + "noads";
    /**
     * Collects every NoAdsEvent; exactly one is expected after the paid round.
     */
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onNoAds(NoAdsEvent e) {
        events.add(e);
    }

    @Test
    public void removeAdsFromHomePage() {
        PayFlow.newDevice();
        MainActivity main = AppRun.start();
        EventBus.getDefault().register(this);
        PayFlow.until("login", () -> PayRequestManager.getInstance().header != null);
        // The banner has to exist first, so its absence at the end shows that the purchase removed
        // it.
        PayFlow.until("banner", () -> AdGateTest.hasAdView(main.getWindow().getDecorView()));
        PayFlow.tap(main.findViewById(R.id.remove_ads_iv));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RemoveAdsDialog);
        assertEquals("$1.99 ", ((TextView) offer.findViewById(R.id.price_now_tv)).getText().toString());

        // wrong gate answer: its result shows, then clears; nothing is bought
        Dialog gate = PayFlow.buy(offer, false);
        assertTrue(gate instanceof MathQuestionDialog);
        assertEquals(View.VISIBLE, gate.findViewById(R.id.question_result_ll).getVisibility());
        // The result area must hide, and the typed answer must clear, within 2.1 s of looper time.
        AppRun.idle(2100);
        assertEquals(View.GONE, gate.findViewById(R.id.question_result_ll).getVisibility());
        assertEquals("", ((TextView) gate.findViewById(R.id.question_daan_tv)).getText().toString());
        assertTrue(gate.isShowing());
        PayFlow.tap(gate.findViewById(R.id.question_close_iv));

        // unpaid answer of Play Billing: failure toast, nothing owned, ads stay, no paid order on the server
        assertFalse(PayFlow.buy(offer, true).isShowing());
        PayFlow.until("failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.free_color_64), ShadowToast.getTextOfLatestToast());
        assertFalse(FreeColorStore.getInstance().isSkuPurchased(NOADS));
        assertFalse(adsRemoved());
        assertTrue(offer.isShowing());
        assertFalse(PayFlow.paidOnServer().contains(NOADS));

        // the user pays: verified by the server, owned, ads released, NoAdsEvent, dialog closed
        BillingClient.recordPurchase(NOADS);
        PayFlow.buy(offer, true);
        PayFlow.until("purchase", () -> FreeColorStore.getInstance().isSkuPurchased(NOADS));
        assertEquals(main.getString(R.string.app_pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(adsRemoved());
        // One event, not one per round: the two failed rounds post none.
        assertEquals(1, events.size());
        assertFalse(offer.isShowing());
        assertTrue(PayFlow.paidOnServer().contains(NOADS));
        assertFalse("the banner goes with the ads", AdGateTest.hasAdView(main.getWindow().getDecorView()));

        // already owned: the dialog says so and buying opens no gate
        PayFlow.tap(main.findViewById(R.id.remove_ads_iv));
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.free_color_108), ((TextView) again.findViewById(R.id.price_now_tv)).getText().toString());
        PayFlow.tap(again.findViewById(R.id.pay_submit_ll));
        // The same latest dialog means the buy tap opened no parental gate.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    /** The ads-removed flag that AdFreeState.release stores and the ad plug-ins read. */
    static boolean adsRemoved() {
        // Defaults to false, so a missing key reads as ads still shown.
        return PrefsStore.getInstance().getBoolean("is_removed_ads", false);
    }
}
