/*
 * Plays level 1 of the number game against its countdown twice over: the first tap starts it,
 * running out opens the time-up dialog and freezes the board, and a fully watched rewarded video
 * adds 15 s. The second time-up leads to the level-failed dialog. There, a video stopped early
 * only shows a toast, restart builds a new board, home leaves the level unfinished, and a fully
 * watched video skips to the finish page with no stars. Shared state such as the video manager and
 * the material manager carries from one step to the next, so the steps must run in this order.
 */
package art.games.color.princess.coloring.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.ad.VideoAdManager;
import app.coloring.ColoringFragment;
import app.dialog2.LevelFailedDialog;
import app.dialog2.TimeUpDialog;
import app.material.MaterialManager;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.NumberColorFinshFragent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;

/**
 * The 150 s countdown: time up → +15 s for a rewarded video (AdMob never fills, so the app plays the server's
 * API-video ad) → the countdown goes on → time up again → level failed: skip needs a watched video, restart, home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberCountdownTest {

    @Test
    public void timeUpGivesFifteenSecondsForAVideoThenTheLevelFails() {
        MainActivity main = Game.startOnDay2();
        Game.click(main.findViewById(R.id.iv_number_color));
        ColoringFragment game = Game.board(main);
        TextView time = main.findViewById(R.id.tv_time);
        // The first tap is what starts the countdown; 129 s later the label reads 20s and has
        // turned red.
        Game.tap(game, game.data.levelState.nextTouchItemIds.get(0));
        AppRun.idle(129000);
        assertEquals("20s", time.getText().toString());
        assertEquals("red from 20 s", Color.parseColor("#FF2629"), time.getCurrentTextColor());
        // Another 20 s brings the label to 0s, and the time-up dialog is then on screen.
        AppRun.idle(20000);
        assertEquals("0s", time.getText().toString());
        assertTrue(Game.dialog() instanceof TimeUpDialog);
        // A tap after time up leaves the progress at the 16 % the single earlier tap gave.
        Game.tap(game, game.data.levelState.nextTouchItemIds.get(0));
        assertEquals("the board takes no taps after time up", "16%", text(main, R.id.tv_progress));

        TimeUpDialog timeUp = (TimeUpDialog) Game.dialog();
        // Continue is clicked only once the video manager reports a ready ad, because the video
        // has to play straight after the click.
        Game.await("video ad", () -> VideoAdManager.getInstance().adReady);
        Game.click(timeUp.findViewById(R.id.iv_continue));
        // Passing true plays the video to the end; the dialog closes and the 15 s bonus reads 14s.
        Game.watchAd(main, true);
        assertFalse(timeUp.isShowing());
        assertEquals("14s", time.getText().toString());
        AppRun.idle(1000);
        assertEquals("and it goes on", "13s", time.getText().toString());
        Game.tap(game, game.data.levelState.nextTouchItemIds.get(0));
        assertEquals("33%", text(main, R.id.tv_progress));

        // The remaining 14 s run out, and the time-up dialog shows a second time.
        AppRun.idle(14000);
        assertTrue(Game.dialog() instanceof TimeUpDialog);
        Game.click(Game.dialog().findViewById(R.id.tv_no_thanks));
        LevelFailedDialog failed = (LevelFailedDialog) Game.dialog();
        Game.await("video ad", () -> VideoAdManager.getInstance().adReady);
        Game.click(failed.findViewById(R.id.iv_continue));
        // Passing false stops the video early, so the level-failed dialog stays open and only a
        // toast appears.
        Game.watchAd(main, false);
        assertEquals("skip needs the whole video", main.getString(R.string.free_color_110), ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isShowing());
        Game.click(failed.findViewById(R.id.iv_restart));
        AppRun.idle(500);
        ColoringFragment again = Game.board(main);
        // The board is compared by reference, so only a freshly created fragment passes.
        assertTrue("restart opens a new game", again != game);
        assertEquals("0%", text(main, R.id.tv_progress));

        // The new board fails in the same way, through the helper below.
        fail(main, again);
        Game.click(Game.dialog().findViewById(R.id.iv_home));
        Game.await("home page", () -> "mainFragment".equals(Game.dest(main)));
        // Going home from the failed dialog must not mark level 901 as finished.
        assertFalse(MaterialManager.getInstance().isFinished(901));

        Game.click(main.findViewById(R.id.iv_number_color));
        // A third try fails again, and this time a fully watched video skips the level: the finish
        // page shows 0 stars and 901 counts as finished.
        fail(main, Game.board(main));
        failed = (LevelFailedDialog) Game.dialog();
        Game.await("video ad", () -> VideoAdManager.getInstance().adReady);
        Game.click(failed.findViewById(R.id.iv_continue));
        Game.watchAd(main, true);
        View finish = Game.screen(main, NumberColorFinshFragent.class);
        assertEquals("skipped: no stars", "0", ((TextView) finish.findViewById(R.id.tv_star)).getText().toString());
        assertTrue(MaterialManager.getInstance().isFinished(901));
    }

    /** One tap starts the countdown; 150 s later "no thanks" leads to the level-failed dialog. */
    private static void fail(MainActivity main, ColoringFragment game) {
        // 150 s of idle time after the first tap is enough for the countdown to reach 0, because
        // the first run already hit time up after 149 s.
        Game.tap(game, game.data.levelState.nextTouchItemIds.get(0));
        AppRun.idle(150000);
        Game.click(Game.dialog().findViewById(R.id.tv_no_thanks));
        assertTrue(Game.dialog() instanceof LevelFailedDialog);
    }

    /**
     * Casts the view to TextView, so the id must belong to a text view on the activity's current
     * layout.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
