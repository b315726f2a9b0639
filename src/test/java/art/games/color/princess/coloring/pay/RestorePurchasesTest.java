/*
 * Buys the all-pictures SKU from a picture in the library's All tab. It then wipes every
 * shared-preferences file and starts the splash and a new MainActivity in the same process. The
 * test asserts that the purchase is owned again after that start and that the pay server still
 * lists it. restoreFromSettings runs before the purchase and after the restart, and the two toasts
 * must differ: free_color_55 with nothing bought, free_color_54 once the SKU is back.
 */
package art.games.color.princess.coloring.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.assets.FreeColorStore;
import app.dialog.BuyPictureDialog;
import app.dialog.PaySuccessDialog;
import art.games.color.princess.coloring.MainActivity;
import art.games.color.princess.coloring.StartActivity;
import com.android.billingclient.api.BillingClient;
import com.app.newziyou.R;
import com.google.android.material.tabs.TabLayout;
import com.model.pay.net.PayRequestManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppRun;

/**
 * Library → All → a paid picture outside the albums → BuyPictureDialog (all pictures) → paid; then the app's data is
 * cleared and it starts again: the purchase comes back from Play and the pay server, and settings' restore finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {
    static final String ALL = PayFlow.PKG + "allpictures";

    @Test
    public void buyAllPicturesThenRestoreOnANewInstall() {
        PayFlow.newDevice();
        MainActivity main = AppRun.start();
        PayFlow.until("login", () -> PayRequestManager.getInstance().header != null);
        assertEquals(main.getString(R.string.free_color_55), restoreFromSettings(main));

        PayFlow.tap(main.findViewById(R.id.iv_free_color));
        AppRun.idle(1000);
        PayFlow.tap(((TabLayout) main.findViewById(R.id.zy_lib_tab_layout)).getTabAt(1).view); // "All"
        AppRun.idle(1000);
        ViewPager pager = main.findViewById(R.id.zy_lib_pager);
        View page = null;
        // Picks the page the pager shows, which is the child whose left edge equals currentItem
        // times the pager's width. For example, item 1 at width 480 sits at left 480. If no child
        // matches, page stays null and the next lookup throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) page = pager.getChildAt(i);
        }
        RecyclerView all = page.findViewById(R.id.rv_category);
        // More than 20 items guarantees that adapter position 20 exists before scrolling to it.
        PayFlow.until("the All list", () -> all.getAdapter() != null && all.getAdapter().getItemCount() > 20);
        AppRun.idle(500);
        all.scrollToPosition(20); // picture 121: pay-unlocked, in no album
        // The holder is bound only once layout runs after the scroll, so the test waits for it.
        PayFlow.until("scrolled", () -> all.findViewHolderForAdapterPosition(20) != null);
        PayFlow.tap(all.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.home_item_view));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BuyPictureDialog);
        assertEquals("$1.99 ", ((TextView) offer.findViewById(R.id.price_now_tv)).getText().toString());
        BillingClient.recordPurchase(ALL);
        PayFlow.buy(offer, true);
        PayFlow.until("purchase", () -> FreeColorStore.getInstance().isSkuPurchased(ALL));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        // The success leaves the user on the library screen.
        assertEquals(R.id.freeColorFragment, AppRun.nav(main).getCurrentDestination().getId());

        // the app's data is lost (as on a new install) and the app is opened again; its process still lives, so the
        // splash goes straight to a new MainActivity (ComStartAct's own path); the start restores the purchase
        Context app = RuntimeEnvironment.getApplication();
        // The file name minus .xml is the preferences name; commit writes synchronously, so the
        // prefs are already empty when the store is checked.
        for (File f : new File(app.getDataDir(), "shared_prefs").listFiles()) {
            app.getSharedPreferences(f.getName().replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
        }
        assertFalse(FreeColorStore.getInstance().isSkuPurchased(ALL));
        // Only create runs on the splash; the intent it starts builds the new MainActivity.
        Activity splash = Robolectric.buildActivity(StartActivity.class).create().get();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        PayFlow.until("restored", () -> FreeColorStore.getInstance().isSkuPurchased(ALL));
        assertTrue(PayFlow.paidOnServer().contains(ALL));
        assertEquals(main.getString(R.string.free_color_54), restoreFromSettings(again));
    }

    /**
     * Opens settings, taps restore, closes the dialog and returns the newest toast; each tap waits
     * out the click guard first.
     */
    static String restoreFromSettings(MainActivity main) {
        PayFlow.tap(main.findViewById(R.id.setting_iv));
        Dialog settings = ShadowDialog.getLatestDialog();
        PayFlow.tap(settings.findViewById(R.id.view_restore_icon));
        PayFlow.tap(settings.findViewById(R.id.iv_close));
        return ShadowToast.getTextOfLatestToast();
    }
}
