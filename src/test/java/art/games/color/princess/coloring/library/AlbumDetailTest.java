/*
 * Walks a user through the first album on the library's album tab: its header, its three locked
 * pictures and its "Unlock all" button. Closing the purchase dialog leaves everything locked. Once
 * a store purchase is recorded and the parental sum is answered, the button and every lock
 * disappear. The test then goes back to the library, where the album row has lost its price, and
 * reopens that album and the fourth one to check that neither offers anything to buy.
 */
package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BuyAlbumDialog;

import art.games.color.princess.coloring.MainActivity;

import com.android.billingclient.api.BillingClient;
import com.app.newziyou.R;
import com.app.newziyou.fragment.AlbumDesFragment;
import com.app.newziyou.fragment.ColorLibrayFragment;
import com.model.pay.net.PayRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppRun;
import testsupport.TestDevice;

/** An album's page from the library's album tab: header, pictures, and "unlock all" for albums sold in the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class) // a device of its own: the local pay server keeps purchases per device
public class AlbumDetailTest {

    static AlbumDesFragment album(MainActivity main, int row) {
        // Tab 0 is the album tab, so the tapped cell is an album row. The wait requires the
        // picture list to have child views so that later counts do not read a list that is still
        // empty.
        Lib.tap(Lib.cell(Lib.tab((ColorLibrayFragment) Lib.screen(main), 0), row));
        assertTrue(AppRun.until(() -> Lib.screen(main) instanceof AlbumDesFragment
                && ((AlbumDesFragment) Lib.screen(main)).binding.rvCategory.getChildCount() > 0));
        return (AlbumDesFragment) Lib.screen(main);
    }

    static int locked(RecyclerView list) {
        int n = 0;
        // Lib.count counts only pictures, without the load-more and footer rows, and Lib.cell
        // scrolls each position into view first. Because of that, off-screen pictures are counted
        // too.
        for (int i = 0; i < Lib.count(list); i++) {
            n += Lib.cell(list, i).findViewById(R.id.lock_iv).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /** taps pay on the purchase dialog and answers the parental gate's sum */
    static void pay(Dialog offer) {
        Lib.tap(offer.findViewById(R.id.pay_submit_ll));
        Dialog gate = Lib.dialog();
        // Expects the question as "a+b". For example, "7 + 5" splits into "7 " and " 5", which
        // trim and sum to 12. The digits '1' and then '2' are then tapped in order.
        String[] q = ((TextView) gate.findViewById(R.id.question_timu_tv)).getText().toString().split("\\+");
        RecyclerView pad = gate.findViewById(R.id.question_rv);
        for (char key : String.valueOf(Integer.parseInt(q[0].trim()) + Integer.parseInt(q[1].trim())).toCharArray()) {
            // Only the keypad's current child views are searched. A digit with no key whose tag
            // matches is skipped without any tap.
            for (int i = 0; i < pad.getChildCount(); i++) {
                View k = pad.getChildAt(i).findViewById(R.id.question_item_bg);
                if (String.valueOf(key).equals(k.getTag())) {
                    Lib.tap(k);
                    break;
                }
            }
        }
    }

    @Test
    public void headerPicturesAndUnlockAllUntilTheAlbumIsOwned() {
        AppRun.retrofitOnMainThread(); // the pay flow's callbacks show toasts
        MainActivity main = Lib.start();
        Lib.open(main);
        AlbumDesFragment page = album(main, 0);
        assertEquals("albumDesFragment", Lib.dest(main));
        assertEquals("Royal Ball", page.binding.titleTv.getText().toString());
        assertEquals("3", page.binding.countTv.getText().toString());
        assertEquals("Royal Ball: 3 pictures to colour", page.binding.desTv.getText().toString());
        assertEquals(3, Lib.count(page.binding.rvCategory));
        assertEquals(3, locked(page.binding.rvCategory));
        assertEquals(View.VISIBLE, page.binding.unlockAllBtn.getVisibility());
        assertEquals("Unlock all", page.binding.unlockAllBtn.getText().toString());

        Lib.tap(page.binding.unlockAllBtn);
        Dialog offer = Lib.dialog();
        assertTrue(offer instanceof BuyAlbumDialog);
        Lib.tap(offer.findViewById(R.id.iv_close)); // not bought
        assertEquals(View.VISIBLE, page.binding.unlockAllBtn.getVisibility());
        assertEquals(3, locked(page.binding.rvCategory));

        // The second tap on "Unlock all" waits until the pay server sign-in has set its header.
        assertTrue(AppRun.until(() -> PayRequestManager.getInstance().header != null)); // signed in to the pay server
        BillingClient.recordPurchase("art.games.color.princess.coloring.album1"); // the store will take the payment
        Lib.tap(page.binding.unlockAllBtn);
        pay(Lib.dialog());
        // The purchase completes asynchronously, so the test polls for the button to hide instead
        // of asserting at once.
        assertTrue(AppRun.until(() -> page.binding.unlockAllBtn.getVisibility() == View.GONE)); // on its UnlockEvent
        assertEquals(0, locked(page.binding.rvCategory));

        // Lib.dialog returns null when no dialog is showing, so this dismiss relies on the success
        // dialog still being open.
        Lib.dialog().dismiss(); // "purchase successful"
        Lib.tap(page.binding.titleTopBack);
        assertEquals("colorLibrayFragment", Lib.dest(main));
        // After going back, the library's views are read again, so the row is fetched fresh
        // instead of reusing an earlier reference.
        View row = Lib.cell(Lib.tab((ColorLibrayFragment) Lib.screen(main), 0), 0);
        assertEquals(View.GONE, row.findViewById(R.id.album_price_tv).getVisibility()); // no price: owned
        AlbumDesFragment again = album(main, 0);
        assertEquals(View.GONE, again.binding.unlockAllBtn.getVisibility()); // owned
        Lib.tap(again.binding.titleTopBack);
        assertEquals(View.GONE, album(main, 3).binding.unlockAllBtn.getVisibility()); // "Free Friends": nothing to sell
    }
}
