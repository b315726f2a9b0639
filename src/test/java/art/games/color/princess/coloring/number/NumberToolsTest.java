/*
 * Unlocks the tools by playing through the levels. Level 2's reward gives 20 auto-fills, and level
 * 3 unlocks hints with a gift of 3 and a guide. A hint zooms onto an area of the current group;
 * when hints run out, the tool offers a video that refills one. Finishing levels 3 to 9 directly
 * opens level 10, whose gift of 3 auto-fills is added to the earlier 20. Auto-fill then blocks the
 * board while it colours the current group.
 */
package art.games.color.princess.coloring.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.VideoAdManager;
import app.coloring.ColoringFragment;
import app.dialog2.RewardDialog;
import app.dialog2.RewardListDialog;
import app.material.MaterialManager;
import app.material.OfflineMapManager;
import app.util.NavRouter;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.fragment.NumberColorChooseLevelFragment;
import com.app.newziyou.fragment.NumberColorFinshFragent;
import com.quarevio.eivw.TipButtonView;
import com.sabe.tada.bean.MaterialEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;

/**
 * The tools unlock by level (online switch "isEnabled" absent = off): hints from level 3, with its gift of 3 on the first
 * visit; auto-fill from level 10, with its gift of 3 on top of level 2's reward of 20. A hint zooms on an area of the
 * current group, an empty hint tool refills by a rewarded video; auto-fill colours the current group by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberToolsTest {

    @Test
    public void hintsFromLevel3AutoFillFromLevel10() {
        MainActivity main = Game.startOnDay2();
        Game.click(main.findViewById(R.id.iv_number_color));
        // Finishing level 1 and going on opens level 2, where the hint tool is still locked.
        Game.finish(Game.board(main));
        Game.click(Game.screen(main, NumberColorFinshFragent.class).findViewById(R.id.tv_next_level));
        ColoringFragment game = Game.board(main);
        assertEquals("hint locked on level 2", View.VISIBLE, game.djView.djUnlockLevelText.getVisibility());
        Game.finish(game);
        View finish = Game.screen(main, NumberColorFinshFragent.class);
        RewardDialog reward = null;
        // Every dialog shown so far is scanned, and the last RewardDialog among them is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof RewardDialog) reward = (RewardDialog) d;
        assertEquals("level 2's reward: 20 auto-fills", "20", ((TextView) reward.findViewById(R.id.tv_reward_one)).getText().toString());

        Game.click(finish.findViewById(R.id.tv_next_level));
        game = Game.board(main);
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_level)).getText().toString());
        assertTrue("level 3's gift: 3 hints", Game.dialog() instanceof RewardListDialog);
        assertEquals("3", ((TextView) Game.dialog().findViewById(R.id.tv_reward_one)).getText().toString());
        Game.click(Game.dialog().findViewById(R.id.tv_get));
        assertEquals("the guide points at the hint tool", View.VISIBLE, main.findViewById(R.id.guideView).getVisibility());
        assertEquals("usable on the first visit", "3", count(game.djView));
        assertEquals("auto-fill locked below level 10", View.VISIBLE, game.autoView.autoUnlockLevelText.getVisibility());
        assertEquals(View.GONE, game.autoView.textView.getVisibility());

        // One hint takes the count from 3 to 2 and zooms in to scale 9.
        Game.click(game.djView);
        AppRun.idle(500);
        assertEquals("2", count(game.djView));
        AreaItem area = OfflineMapManager.getInstance().findArea(game.data.levelData.id, game.data.levelState.nextTouchItemIds.get(0), game.data.levelId);
        // The area's position is normalised by its width and height before projection; the hinted
        // area lands at (0, 0) in the renderer's projected coordinates.
        float[] onScreen = game.colorPainter.gameView.renderer.project(area.x / (float) area.w, area.y / (float) area.h);
        assertEquals("zoomed in", 9f, game.colorPainter.gameView.renderer.scale, 0.01f);
        assertEquals("on an area of the current group", 0f, onScreen[0], 0.01f);
        assertEquals(0f, onScreen[1], 0.01f);

        // Two more hints empty the tool, and its video badge appears.
        Game.click(game.djView);
        Game.click(game.djView);
        assertEquals(View.VISIBLE, game.djView.adView.getVisibility());
        Game.await("video ad", () -> VideoAdManager.getInstance().adReady);
        // A fully watched video adds exactly one hint.
        Game.click(game.djView);
        Game.watchAd(main, true);
        assertEquals("one hint for the video", "1", count(game.djView));

        // level 10: its gift of 3 auto-fills, the tool unlocked, the guide on the third colour
        Game.click(main.findViewById(R.id.back_iv));
        Game.click(Game.dialog().findViewById(R.id.tv_sure));
        List<MaterialEntity> levels = MaterialManager.getInstance().materials;
        // subList(2, 9) finishes levels 3 to 9; levels 1 and 2 were finished by play, so level 10
        // at index 9 is now open.
        for (MaterialEntity level : levels.subList(2, 9)) MaterialManager.getInstance().finishMaterial(level);
        NavRouter.openPictureOrLevel();
        RecyclerView grid = Game.screen(main, NumberColorChooseLevelFragment.class).findViewById(R.id.rv_category);
        // The grid scrolls first so that cell 9 has a view holder to click.
        grid.scrollToPosition(9);
        AppRun.idle(300);
        Game.click(grid.findViewHolderForAdapterPosition(9).itemView);
        game = Game.board(main);
        assertEquals("10", ((TextView) main.findViewById(R.id.tv_level)).getText().toString());
        assertTrue(Game.dialog() instanceof RewardListDialog);
        assertEquals("3", ((TextView) Game.dialog().findViewById(R.id.tv_reward_one)).getText().toString());
        Game.click(Game.dialog().findViewById(R.id.tv_get));
        // Level 2's 20 auto-fills plus level 10's gift of 3 make 23, and the guide has set group
        // 2, the third colour, as current.
        assertEquals("20 + 3", "23", count(game.autoView));
        assertEquals(2, game.data.levelState.nextTouchGroupId);
        // One auto-fill costs one use; the full-screen cover blocks taps until the group is
        // coloured and the current group moves on.
        Game.click(game.autoView);
        assertEquals("22", count(game.autoView));
        assertEquals("the board takes no taps meanwhile", View.VISIBLE, main.findViewById(R.id.all_corver).getVisibility());
        Game.await("auto-fill", () -> main.findViewById(R.id.all_corver).getVisibility() == View.GONE);
        assertTrue("the group is done", game.data.levelState.nextTouchGroupId != 2);
    }

    /**
     * The count label must be visible before it is read; on a locked tool it is hidden.
     */
    private static String count(TipButtonView tool) {
        assertEquals(View.VISIBLE, tool.textView.getVisibility());
        return tool.textView.getText().toString();
    }
}
