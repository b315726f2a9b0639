/*
 * Plays level 1 from the home button to the finish screen and checks each part of the board along
 * the way. It covers the locked tools and the 5 s tip bubble, then the first tap, the countdown
 * and how the pause menu holds it, the zoom toggle, and music that keeps playing or stays off
 * across a pause and resume. It goes on to palette choice, vibration, gifts and praise, stars and
 * diamonds, the stored finished list, the move to level 2, and the back key. Each step builds on
 * the state the step before it left behind.
 */
package art.games.color.princess.coloring.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.BackgroundMusic;
import app.assets.DiamondWallet;
import app.assets.FreeColorStore;
import app.coloring.ColoringFragment;
import app.dialog.DiamondRewardDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.SettingsDialog;
import app.game.Paths;
import app.material.NumberDataManager;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.NumberColorFinshFragent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.AppRun;

/** Home page → number colour → level 1: the board's taps fill the current group to the finish screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberGameTest {

    @Test
    public void homeButtonOpensLevelOneAndTapsFillItToTheFinishScreen() {
        // Without a registered MediaInfo, Robolectric's shadow player cannot prepare a data
        // source; this one reports a 60 s track that starts at 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // the BGM can play
        MainActivity main = Game.startOnDay2();
        View button = main.findViewById(R.id.iv_number_color);
        assertEquals(View.VISIBLE, button.getVisibility());
        Game.click(button);
        ColoringFragment game = Game.board(main);
        assertEquals(View.GONE, main.findViewById(R.id.colorin_loading_bar).getVisibility());
        assertEquals("1", text(main, R.id.tv_level));
        // The level's files count as unpacked once the folder for id 901 exists.
        assertTrue("unpacked from the bundled zip", new File(Paths.appendPath1(Paths.getNumberSourcePath(901))).exists());
        RecyclerView plates = main.findViewById(R.id.color_in_bottom);
        // Level 1 has three colours, so the palette adapter holds three plates.
        assertEquals(3, plates.getAdapter().getItemCount());
        assertEquals("hint locked before level 3", View.VISIBLE, game.djView.djUnlockLevelText.getVisibility());
        assertEquals("auto-fill locked", View.VISIBLE, game.autoView.autoUnlockLevelText.getVisibility());

        // first-level guidance: 5 s without a tap shows the bubble
        AppRun.idle(5500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_bubble_tips).getVisibility());

        // nextTouchItemIds lists the areas of the current group that are still open, so tapping
        // its first entry always hits a valid area.
        Game.tap(game, game.data.levelState.nextTouchItemIds.get(0));
        assertEquals("1", text(main, R.id.tv_star));
        assertEquals("16%", text(main, R.id.tv_progress));
        assertEquals(View.GONE, main.findViewById(R.id.tv_bubble_tips).getVisibility());
        AppRun.idle(1000);
        // Once a second has passed after the first tap, the label reads 2:28s.
        assertEquals("the first tap starts the 150 s countdown", "2:28s", text(main, R.id.tv_time));

        // pause menu holds the countdown until "continue"
        Game.click(main.findViewById(R.id.iv_stop));
        assertTrue(Game.dialog() instanceof SettingsDialog);
        // The 3 s spent under the pause menu must leave the label unchanged.
        AppRun.idle(3000);
        assertEquals("2:28s", text(main, R.id.tv_time));
        Game.click(Game.dialog().findViewById(R.id.iv_continue));
        AppRun.idle(1000);
        assertEquals("2:26s", text(main, R.id.tv_time));

        // zoom toggle: enlarged ↔ whole picture
        View zoom = main.findViewById(R.id.colorin_big_iv);
        // The first click brings the scale to 1, so the board opened enlarged at 9.
        Game.click(zoom);
        AppRun.idle(500);
        assertEquals(1f, game.colorPainter.gameView.renderer.scale, 0.01f);
        Game.click(zoom);
        AppRun.idle(500);
        assertEquals(9f, game.colorPainter.gameView.renderer.scale, 0.01f);

        // pause menu again: the app leaves and returns, the music plays on; switched off here, it stays off
        Game.click(main.findViewById(R.id.iv_stop));
        AppRun.pause(main);
        AppRun.resume(main);
        // Music played before the pause still plays after resume while the music setting is on.
        assertTrue(BackgroundMusic.getInstance().player.isPlaying());
        // The music setting is toggled off in the still-open pause menu; after a second pause and
        // resume the player stays silent.
        Game.click(Game.dialog().findViewById(R.id.cons_music));
        assertFalse(FreeColorStore.getInstance().isMusicOn());
        AppRun.pause(main);
        AppRun.resume(main);
        assertFalse(BackgroundMusic.getInstance().player.isPlaying());
        Game.click(Game.dialog().findViewById(R.id.iv_continue));

        // palette: choosing the third colour makes its areas the ones a tap fills
        Game.click(plates.findViewHolderForAdapterPosition(2).itemView);
        AppRun.idle(300);
        assertEquals(2, game.data.levelState.nextTouchGroupId);
        int diamonds = DiamondWallet.getInstance().getDiamondCount();
        Game.sleep(900); // a pause breaks the run of quick taps
        // The helper finishes the remaining areas; the finished colour sets off a 30 ms vibration.
        Game.finish(game);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("a finished colour buzzes", 30, shadowOf(vibrator).getMilliseconds());
        assertEquals(R.mipmap.zx1635864600, shadowOf(((ImageView) main.findViewById(R.id.gift_two)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.zx1636788121, shadowOf(((ImageView) main.findViewById(R.id.gift_three)).getDrawable()).getCreatedFromResId());
        ViewGroup praise = main.findViewById(R.id.fl_reward);
        assertEquals("\"good\" after the second 3-star tap", 1, praise.getChildCount());
        assertEquals(R.mipmap.zx01212342595, shadowOf(((ImageView) praise.getChildAt(0)).getDrawable()).getCreatedFromResId());

        View finish = Game.screen(main, NumberColorFinshFragent.class);
        AppRun.idle(500);
        // Six taps add up to 10 stars: four plain taps give 1 each, and the second and fourth
        // quick taps give 3 each.
        assertEquals("1 + 1 + 1 + 1 + 3 + 3 stars (3 from the 4th quick tap)", "10",
                ((TextView) finish.findViewById(R.id.tv_star)).getText().toString());
        assertTrue(Game.dialog() instanceof DiamondRewardDialog);
        // Reaching 100 % adds 10 diamonds to the count read before the level was finished.
        assertEquals("coins for 100 %", diamonds + 10, DiamondWallet.getInstance().getDiamondCount());
        String key = NumberDataManager.getInstance().getUserStorageKey();
        // The finished list is kept as a string under the user storage key and now includes "901".
        assertTrue(PrefsStore.getInstance().getStringFromStore(key, "sp_key_color_finsh", "").contains("\"901\""));

        // The diamond dialog is closed before the next-level button on the finish page is clicked.
        Game.dialog().dismiss();
        Game.click(finish.findViewById(R.id.tv_next_level));
        Game.board(main);
        assertEquals("2", text(main, R.id.tv_level));
        // Level 2 opens with its loading bar no longer shown.
        assertFalse(main.findViewById(R.id.colorin_loading_bar).isShown());

        // the phone's back key asks first, as the screen's back does; leaving returns home, not to level 1's finish page
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle(300);
        assertTrue(Game.dialog() instanceof ConfirmDialog && Game.dialog().isShowing());
        Game.click(Game.dialog().findViewById(R.id.tv_sure));
        AppRun.idle(1000);
        // Confirming leaves the board for mainFragment, not for level 1's finish page.
        assertEquals("mainFragment", Game.dest(main));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
