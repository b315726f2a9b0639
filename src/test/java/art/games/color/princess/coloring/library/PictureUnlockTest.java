/*
 * Opens the library's "All" tab and taps three kinds of locked picture. An album picture and a
 * pack picture each open their own purchase dialog and stay locked when it is closed. A diamond
 * picture tapped with an empty wallet shows a toast and a reward offer. Watching the rewarded
 * video to its end and claiming the reward gives 20 diamonds, which turns the price colour from
 * grey to pink. Spending them opens the paint page, and after returning to the rebuilt library the
 * wallet is back to 0 and the picture opens directly.
 */
package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.VideoAdManager;
import app.assets.DiamondWallet;
import app.dialog.BuyAlbumDialog;
import app.dialog.BuyDiamondDialog;
import app.dialog.BuyPictureDialog;
import app.dialog.CoinRewardDialog;
import app.dialog.DiamondRewardDialog;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;
import testsupport.TestDevice;

/** Locked pictures of the library's "All" tab (position = picture id - 101, see tools/mkassets.py). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class) // a device of its own: the local pay server keeps purchases per device
public class PictureUnlockTest {

    @Test
    public void lockedPicturesNeedAPurchaseOrDiamonds() {
        MainActivity main = Lib.start();
        RecyclerView all = Lib.tab(Lib.open(main), 1);

        // Taps go to home_item_view inside the cell, not to the cell itself.
        Lib.tap(Lib.cell(all, 0).findViewById(R.id.home_item_view)); // picture 101: album "Royal Ball"
        Dialog buy = Lib.dialog();
        assertTrue(buy instanceof BuyAlbumDialog);
        assertEquals("Unlock the Royal Ball album", ((TextView) buy.findViewById(R.id.pay_title)).getText().toString());
        Lib.tap(buy.findViewById(R.id.iv_close)); // unpaid: stays locked
        assertEquals("colorLibrayFragment", Lib.dest(main));
        assertEquals(View.VISIBLE, Lib.cell(all, 0).findViewById(R.id.lock_iv).getVisibility());

        Lib.tap(Lib.cell(all, 20).findViewById(R.id.home_item_view)); // picture 121: the all-pictures pack
        assertTrue(Lib.dialog() instanceof BuyPictureDialog);
        Lib.tap(Lib.dialog().findViewById(R.id.iv_close));
        assertEquals("colorLibrayFragment", Lib.dest(main));

        View diamondPicture = Lib.cell(all, 14); // picture 115: 20 diamonds, the user has none
        TextView price = diamondPicture.findViewById(R.id.diam_tv);
        assertEquals("20", price.getText().toString());
        // The colours are compared as ARGB ints from getCurrentTextColor.
        assertEquals(0xFFB3B3B3, price.getCurrentTextColor()); // greyed: too few
        Lib.tap(diamondPicture.findViewById(R.id.home_item_view));
        assertEquals(main.getString(R.string.free_color_303), ShadowToast.getTextOfLatestToast());
        Dialog offer = Lib.dialog();
        assertTrue(offer instanceof CoinRewardDialog);
        // Lib.watchAd reads the next activity started for a result, so the tap on the offer must
        // actually start the video. The test waits for the ad to load first.
        assertTrue(AppRun.until(() -> VideoAdManager.getInstance().adReady)); // the server's API video is loaded
        Lib.tap(offer.findViewById(R.id.tv_get_use_reward)); // a rewarded video for 20 diamonds
        Lib.watchAd(main);
        Dialog reward = Lib.dialog();
        assertTrue(reward instanceof DiamondRewardDialog);
        Lib.tap(reward.findViewById(R.id.tv_claim));
        // The reward dialog closes asynchronously, so the wallet is read only after it is gone.
        assertTrue(AppRun.until(() -> !reward.isShowing()));
        assertEquals(20, DiamondWallet.getInstance().getDiamondCount());
        // Cell 14 is fetched again because the list rebinds its rows after the wallet changes.
        assertEquals(0xFFFF5EBB, ((TextView) Lib.cell(all, 14).findViewById(R.id.diam_tv)).getCurrentTextColor()); // list refreshed

        Lib.tap(Lib.cell(all, 14).findViewById(R.id.home_item_view));
        Dialog spend = Lib.dialog();
        assertTrue(spend instanceof BuyDiamondDialog);
        Lib.tap(spend.findViewById(R.id.buy_buy_tv));
        assertEquals("freeColorFragment", Lib.dest(main));
        // The library's views are made anew on return, so the old "All" list reference is replaced
        // by the one Lib.back returns.
        RecyclerView list = Lib.back(main);
        // The 20 diamonds were spent, taking the wallet from 20 to 0.
        assertEquals(0, DiamondWallet.getInstance().getDiamondCount());
        // The price is hidden once the picture is bought.
        assertEquals(View.GONE, Lib.cell(list, 14).findViewById(R.id.diam_tv).getVisibility());
        Lib.tap(Lib.cell(list, 14).findViewById(R.id.home_item_view)); // unlocked for good
        assertEquals("freeColorFragment", Lib.dest(main));
    }
}
