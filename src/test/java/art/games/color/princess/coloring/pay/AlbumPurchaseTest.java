/*
 * Drives an album purchase through the app's screens under Robolectric and checks both a failed
 * and a successful payment. PayFlow supplies the fresh device, the taps that wait out the click
 * guard and the parental-gate answer, while AppRun starts the app and moves the main looper's
 * clock. The first attempt runs with a replaced pay-server token, so a purchase that Play Billing
 * has already recorded ends in a failure toast and no ownership. The token is then put back and
 * the same offer is bought again. The token must be restored before the second buy and before
 * paidOnServer queries the server.
 */
package art.games.color.princess.coloring.pay;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.FreeColorStore;
import app.dialog.BuyAlbumDialog;
import app.dialog.PaySuccessDialog;
import art.games.color.princess.coloring.MainActivity;
import com.android.billingclient.api.BillingClient;
import com.app.newziyou.R;
import com.model.pay.net.PayRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppRun;

/** Library → album "Royal Ball" (group 525) → unlock all → BuyAlbumDialog → gate → Play Billing → pay server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPurchaseTest {
    /**
     * The SKU is checked three ways below: in FreeColorStore, through the unlock button's
     * visibility, and in the server's queryOrders reply.
     */
    static final String ALBUM1 = PayFlow.PKG + "album1";

    @Test
    public void unlockAlbumFromLibrary() {
        PayFlow.newDevice();
        MainActivity main = AppRun.start();
        // Login counts as done once the pay client has a header; the token swap further down reads
        // that header.
        PayFlow.until("login", () -> PayRequestManager.getInstance().header != null);
        PayFlow.tap(main.findViewById(R.id.iv_free_color));
        AppRun.idle(1000);
        RecyclerView albums = main.findViewById(R.id.rv_category);
        assertEquals("Royal Ball", ((TextView) albums.getChildAt(0).findViewById(R.id.album_title_tv)).getText().toString());
        PayFlow.tap(albums.getChildAt(0));
        AppRun.idle(1000);
        assertEquals(R.id.albumDesFragment, AppRun.nav(main).getCurrentDestination().getId());
        View unlockAll = main.findViewById(R.id.unlock_all_btn);
        assertEquals(View.VISIBLE, unlockAll.getVisibility());
        PayFlow.tap(unlockAll);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BuyAlbumDialog);
        assertEquals("Unlock the Royal Ball album", ((TextView) offer.findViewById(R.id.pay_title)).getText().toString());
        assertEquals("$1.99 ", ((TextView) offer.findViewById(R.id.price_now_tv)).getText().toString());

        // server failure: the pay server no longer knows the session, so no order is made; nothing is bought
        String token = PayRequestManager.getInstance().header.token;
        PayRequestManager.getInstance().header.token = "expired";
        // Recorded only once here; the failed attempt leaves it unused, so the later buy consumes
        // it.
        BillingClient.recordPurchase(ALBUM1);
        PayFlow.buy(offer, true);
        PayFlow.until("failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.free_color_64), ShadowToast.getTextOfLatestToast());
        assertFalse(FreeColorStore.getInstance().isSkuPurchased(ALBUM1));
        assertEquals(View.VISIBLE, unlockAll.getVisibility());
        // Putting the real token back lets the server query and the later buy run under the live
        // session.
        PayRequestManager.getInstance().header.token = token;
        assertFalse(PayFlow.paidOnServer().contains(ALBUM1));

        // the user pays (the payment recorded above is still unused): UnlockEvent hides the button, success dialog
        PayFlow.buy(offer, true);
        PayFlow.until("purchase", () -> FreeColorStore.getInstance().isSkuPurchased(ALBUM1));
        assertFalse(offer.isShowing());
        assertEquals(View.GONE, unlockAll.getVisibility());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof PaySuccessDialog);
        PayFlow.tap(success.findViewById(R.id.submit_tv));
        assertFalse(success.isShowing());
        assertTrue(PayFlow.paidOnServer().contains(ALBUM1));
    }
}
