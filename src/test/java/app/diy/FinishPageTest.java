/*
 * Runs one free-colour picture through painting, decorating and the finish page, then checks each
 * finish-page control in turn. FcRun does the painting at library position 9 and the decorating
 * with sticker 1, which needs a watched video. The test reads the diamond wallet before the score
 * reward and compares every later count against that value. It then uses modify to go back through
 * painting and decorating to the finish page, and checks that a second next step shows no new
 * dialog and pays nothing.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.assets.DiamondWallet;
import app.assets.FreeColorStore;
import app.dialog.DiamondRewardDialog;
import app.dialog.ScoreRewardDialog;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.fragment.FreeColorFinshFragment;
import com.app.newziyou.fragment.FreeColorFragment;
import com.app.newziyou.olaidg.FreeColorHowToGetMoreCoinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;

/** Finish page: star marks and the how-to dialog, the score reward, share, save to the gallery, modify, continue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishPageTest {

    @Test
    public void starMarkRewardOncePerPictureShareSaveModifyContinue() {
        MainActivity main = AppRun.start();
        // FcRun's painting steps give two stars: one bucket fill and one pencil stroke.
        DrawRecord work = FcRun.paintAndComplete(main, 9);
        FcRun.decorateAndFinish(main, 1); // sticker behind a video (1 star) and a free frame (half a star)
        // The total is built from 2 painting stars, plus 1 for the video sticker, plus 0.5 for the
        // frame.
        assertEquals(3.5f, work.getAllStarCount(), 0.01f);
        FreeColorFinshFragment host = (FreeColorFinshFragment) FcRun.host(main);
        // The long idle lets anything the finish page posts with a delay run before its visibility
        // is checked.
        AppRun.idle(8000);
        assertEquals(View.VISIBLE, host.binding.setpColor.getVisibility());
        assertEquals(View.VISIBLE, host.binding.consBottom.getVisibility());
        FcRun.click(host.binding.setpDiy);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FreeColorHowToGetMoreCoinDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The balance is captured here, so every later diamond check is relative to the state
        // before the reward.
        int before = DiamondWallet.getInstance().getDiamondCount();
        FcRun.click(host.binding.ivNextStep);
        assertEquals(View.GONE, host.binding.setpColor.getVisibility());
        assertEquals(View.VISIBLE, host.binding.ivShare.getVisibility());
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof ScoreRewardDialog);
        // With 3.5 stars the reward dialog offers 5.
        assertEquals("+5", ((ScoreRewardDialog) score).binding.tvGoldCount.getText().toString()); // 3.5 stars
        FcRun.clickAndWatch(main, ((ScoreRewardDialog) score).binding.tvAdGet, true); // a video doubles it
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondRewardDialog);
        // Watching to the end pays double: 5 becomes 10 added to the balance.
        assertEquals(before + 10, DiamondWallet.getInstance().getDiamondCount());
        FcRun.click(((DiamondRewardDialog) ShadowDialog.getLatestDialog()).binding.tvClaim);
        // The long idle gives the claim step time to settle before the share button is tapped.
        AppRun.idle(2000);

        FcRun.click(host.binding.ivShare);
        // The shadow returns the chooser intent that the share tap started, without launching
        // anything.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share request travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is handed out through the app's file provider, not as a raw file path.
        assertEquals("art.games.color.princess.coloring.AppFileProvider", image.getAuthority());

        FcRun.click(host.binding.ivDown);
        // Saving may finish off the main thread, so the toast is polled for up to 5 s before its
        // text is compared.
        FcRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(main.getString(R.string.free_color_17), ShadowToast.getTextOfLatestToast());

        FcRun.click(host.binding.ivModify); // back to painting this work, decorating again from the start
        AppRun.idle(300);
        assertEquals("freeColorFragment", FcRun.dest(main));
        // Modify reopens the paint page for the same work, passing its id as the COLOR_ID
        // argument.
        assertEquals(work.ColorDrawId, FcRun.host(main).requireArguments().getString("COLOR_ID"));
        // Modify resets the stored decorate progress of this work to 0.
        assertEquals(0, FreeColorStore.getInstance().getDiyProgress(work.ColorDrawId));
        FreeColorFragment paint = (FreeColorFragment) FcRun.host(main);
        FcRun.waitFor(() -> paint.binding.colorInGlRl.getChildCount() > 0, 8000);
        // The work is already painted, so the paint page is completed without any new fills.
        FcRun.click(paint.binding.tvSave);
        FcRun.waitFor(() -> "freeColorDiyFragment".equals(FcRun.dest(main)), 3000);
        FcRun.decorateAndFinish(main, 1);
        AppRun.idle(8000);
        // The latest dialog is kept so the later assertSame can show that next step opened no new
        // one.
        Dialog last = ShadowDialog.getLatestDialog();
        FcRun.click(((FreeColorFinshFragment) FcRun.host(main)).binding.ivNextStep);
        AppRun.idle(500);
        assertSame(last, ShadowDialog.getLatestDialog()); // diamonds once per picture
        assertEquals(before + 10, DiamondWallet.getInstance().getDiamondCount());

        FcRun.click(((FreeColorFinshFragment) FcRun.host(main)).binding.ivContinue);
        // Continue lands on the library page.
        assertEquals("colorLibrayFragment", FcRun.dest(main));
        // The top bar shows the balance as plain text, including the 10 diamonds earned once.
        assertEquals("" + (before + 10), ((TextView) main.findViewById(R.id.main_top_diam_tv)).getText().toString());
    }
}
