/*
 * Checks the finish page's restart path and the rule that a low score pays no reward. A work is
 * painted at library position 9 and decorated with free items only. The test first cancels the
 * replay dialog and confirms the work survives, then confirms replay and checks that the work is
 * gone and a paint page with a new id is open. That new work is painted and finished with 3 stars,
 * and next step must then leave the dialogs and the diamond balance unchanged.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.assets.DiamondWallet;
import app.assets.FreeColorStore;
import app.dialog.ReplayDialog;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.fragment.FreeColorFinshFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;

/** Finish page: restart (the replay dialog deletes the work and starts a new one); no reward below 3.5 stars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishRestartTest {

    @Test
    public void restartDeletesTheWorkAndStartsANewOneAndLowScoreEarnsNothing() {
        MainActivity main = AppRun.start();
        DrawRecord work = FcRun.paintAndComplete(main, 9);
        FcRun.decorateAndFinish(main, 0); // free sticker and frame: 2 + 0.5 + 0.5 stars
        FreeColorFinshFragment host = (FreeColorFinshFragment) FcRun.host(main);
        AppRun.idle(8000);

        FcRun.click(host.binding.ivRestart);
        ReplayDialog replay = (ReplayDialog) ShadowDialog.getLatestDialog();
        // Cancelling must keep the finish page and the stored work.
        FcRun.click(replay.binding.cancelView);
        assertEquals("freeColorFinshFragment", FcRun.dest(main));
        assertTrue(FreeColorStore.getInstance().getDrawRecords().contains(work));
        FcRun.click(host.binding.ivRestart);
        // Replay removes the work from the store and navigates to painting.
        FcRun.click(((ReplayDialog) ShadowDialog.getLatestDialog()).binding.replayView);
        assertEquals("freeColorFragment", FcRun.dest(main));
        assertFalse(FreeColorStore.getInstance().getDrawRecords().contains(work));
        // The new work's id comes from the reopened paint page's arguments; it must differ from
        // the deleted one.
        String newId = FcRun.host(main).requireArguments().getString("COLOR_ID");
        assertNotEquals(work.ColorDrawId, newId);

        // The paint page is already open here, so the overload without a library position is used.
        DrawRecord again = FcRun.paintAndComplete(main);
        assertEquals(newId, again.ColorDrawId);
        FcRun.decorateAndFinish(main, 0);
        // The free sticker and frame add 0.5 each to the 2 painting stars, giving 3, which is
        // under the 3.5 reward threshold.
        assertEquals(3f, again.getAllStarCount(), 0.01f);
        AppRun.idle(8000);
        int diamonds = DiamondWallet.getInstance().getDiamondCount();
        // The latest dialog is kept so the assertSame below shows that next step opened nothing
        // new.
        Dialog last = ShadowDialog.getLatestDialog();
        FcRun.click(((FreeColorFinshFragment) FcRun.host(main)).binding.ivNextStep);
        AppRun.idle(500);
        assertSame(last, ShadowDialog.getLatestDialog()); // under 3.5 stars: no score reward
        assertEquals(diamonds, DiamondWallet.getInstance().getDiamondCount());
    }
}
