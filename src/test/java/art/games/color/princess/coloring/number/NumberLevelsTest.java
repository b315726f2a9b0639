/*
 * Walks the level list through its unlock order. With nothing finished, openPictureOrLevel goes
 * straight to level 1. Once a level is finished it opens the choose-level grid, with one cell per
 * level plus a "coming soon" cell, and once every level is finished it opens the all-finished
 * page. colorStatus moves from 0 (locked) to 1 (open) to 2 (finished), and finishMaterial also
 * unlocks the next level and stores the finished ids. The test also covers the leave dialog that
 * names earned coins, a level whose download fails, and the finish page of the last level.
 */
package art.games.color.princess.coloring.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.coloring.ColoringFragment;
import app.dialog2.ConfirmDialog;
import app.dialog2.CoverDialog;
import app.game.Paths;
import app.material.MaterialManager;
import app.material.NumberDataManager;
import app.task.PrefsStore;
import app.util.NavRouter;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.NumberColorAllFinshFragment;
import com.app.newziyou.fragment.NumberColorChooseLevelFragment;
import com.app.newziyou.fragment.NumberColorFinshFragent;
import com.app.newziyou.fragment.NumberColorInFragment;
import com.sabe.tada.bean.MaterialEntity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;

/** The level list from the library (unlocked in order), the choose-level screen, a failed download, all finished. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberLevelsTest {

    @Test
    public void levelsUnlockInOrder() {
        // Game.start runs on launch day 1, so the home page shows no number-colour button.
        MainActivity main = Game.start();
        assertEquals("A/B group 3 (server isABC) on launch day 1: no number-colour button",
                View.GONE, main.findViewById(R.id.iv_number_color).getVisibility());

        NavRouter.openPictureOrLevel();
        ColoringFragment game = Game.board(main);
        List<MaterialEntity> levels = MaterialManager.getInstance().materials;
        // The 13 levels are sorted by the server's order; only the first is open (1) and the rest
        // are locked (0).
        assertEquals(13, levels.size());
        assertEquals("sorted by the server's sort, level 1 first", 901, levels.get(0).id);
        assertEquals(901, game.data.levelData.id);
        assertEquals("1", text(main, R.id.tv_level));
        assertEquals(1, levels.get(0).colorStatus);
        assertEquals(0, levels.get(1).colorStatus);

        // back asks first, and names the coins the progress has reached (3 at 40 %)
        for (int i = 0; i < 3; i++) Game.tap(game, game.data.levelState.nextTouchItemIds.get(0));
        Game.click(main.findViewById(R.id.back_iv));
        ConfirmDialog confirm = (ConfirmDialog) Game.dialog();
        assertEquals(main.getString(R.string.number_string_25, 3), ((TextView) confirm.findViewById(R.id.content_tv)).getText().toString());
        // Cancel keeps the board open.
        Game.click(confirm.findViewById(R.id.tv_cancle));
        assertEquals("numberColorInFragment", Game.dest(main));
        Game.click(main.findViewById(R.id.back_iv));
        Game.click(Game.dialog().findViewById(R.id.tv_sure));
        Game.await("home", () -> "mainFragment".equals(Game.dest(main)));

        // Finishing level 1 sets it to 2, opens level 2 (1) and leaves level 3 locked.
        MaterialManager.getInstance().finishMaterial(levels.get(0));
        assertEquals(2, levels.get(0).colorStatus);
        assertEquals("the next level opens", 1, levels.get(1).colorStatus);
        assertEquals(0, levels.get(2).colorStatus);
        String store = NumberDataManager.getInstance().getUserStorageKey();
        assertTrue(store.startsWith("NUMBER_LOCAL_USER_INFO"));
        // The store maps each finished id to 1, written as JSON.
        assertEquals("{\"901\":1}", PrefsStore.getInstance().getStringFromStore(store, "sp_key_color_finsh", ""));

        // With one level finished, this call now opens the choose-level grid rather than a board.
        NavRouter.openPictureOrLevel();
        RecyclerView grid = Game.screen(main, NumberColorChooseLevelFragment.class).findViewById(R.id.rv_category);
        AppRun.idle(500);
        assertEquals("13 levels and \"coming soon\"", 14, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(grid, 0, R.id.iv_finshed).getVisibility());
        assertEquals(View.GONE, cell(grid, 1, R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 2, R.id.iv_lock).getVisibility());
        // A locked cell opens a cover dialog instead of the level; its text is formatted with 3,
        // the third cell's level.
        Game.click(grid.findViewHolderForAdapterPosition(2).itemView);
        CoverDialog cover = (CoverDialog) Game.dialog();
        assertEquals(main.getString(R.string.number_string_27, 3), ((TextView) cover.findViewById(R.id.content_tv)).getText().toString());
        Game.click(cover.findViewById(R.id.iv_close));
        assertEquals("numberColorChooseLevelFragment", Game.dest(main));

        Game.click(grid.findViewHolderForAdapterPosition(1).itemView);
        Game.board(main);
        assertEquals("2", text(main, R.id.tv_level));
        // Opening level 2 downloads its files from the server into the level's folder.
        assertTrue("level 2 ships on the server", new File(Paths.appendPath1(Paths.getNumberSourcePath(902))).exists());
        NavRouter.navigateBack();
        AppRun.idle(500);

        // a level the server can't deliver: toast, then the leave dialog
        MaterialEntity missing = new MaterialEntity();
        missing.id = 999;
        missing.materialName = "n999";
        missing.sourceUrl = "zips/n999.zip";
        NavRouter.navigateToNumberColorIn(missing, null);
        View loading = Game.screen(main, NumberColorInFragment.class).findViewById(R.id.colorin_loading_bar);
        Game.await("download error", () -> main.getString(R.string.string_down_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the loading screen stays up, and about 1.2 s later a leave dialog
        // appears.
        assertEquals("the loading screen stays", View.VISIBLE, loading.getVisibility());
        AppRun.idle(1200);
        assertTrue(Game.dialog() instanceof ConfirmDialog && Game.dialog().isShowing());
        Game.click(Game.dialog().findViewById(R.id.tv_sure));

        // Once every level is finished, openPictureOrLevel lands on the all-finished page;
        // next-level on the last level's finish page does the same.
        for (MaterialEntity level : levels) MaterialManager.getInstance().finishMaterial(level);
        NavRouter.openPictureOrLevel();
        assertEquals("all done, switch isEnabled off: all finished", "numberColorAllFinshFragment", Game.dest(main));
        NavRouter.navigateToColorFinish(levels.get(12), 0, null);
        Game.click(Game.screen(main, NumberColorFinshFragent.class).findViewById(R.id.tv_next_level));
        Game.screen(main, NumberColorAllFinshFragment.class);
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions not laid out, so only on-screen
     * cells can be read this way.
     */
    private static View cell(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
