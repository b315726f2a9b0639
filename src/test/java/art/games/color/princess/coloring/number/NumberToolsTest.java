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
 * The tools: level 2's reward (20 auto-fills, from the level's server data), level 3's gift of 3 hints, level 10's of
 * 3 auto-fills; auto-fill colours the current group by itself; a hint zooms on an area of it; an empty hint tool
 * refills by a rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberToolsTest {

    @Test
    public void levelRewardsUnlockAutoFillAndHints() {
        MainActivity main = Game.startOnDay2();
        Game.click(main.findViewById(R.id.iv_number_color));
        Game.finish(Game.board(main));
        Game.click(Game.screen(main, NumberColorFinshFragent.class).findViewById(R.id.tv_next_level));
        Game.finish(Game.board(main));
        View finish = Game.screen(main, NumberColorFinshFragent.class);
        RewardDialog reward = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof RewardDialog) reward = (RewardDialog) d;
        assertEquals("level 2's reward: 20 auto-fills", "20", ((TextView) reward.findViewById(R.id.tv_reward_one)).getText().toString());

        Game.click(finish.findViewById(R.id.tv_next_level));
        ColoringFragment game = Game.board(main);
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_level)).getText().toString());
        assertTrue("level 3's gift: 3 hints", Game.dialog() instanceof RewardListDialog);
        assertEquals("3", ((TextView) Game.dialog().findViewById(R.id.tv_reward_one)).getText().toString());
        Game.click(Game.dialog().findViewById(R.id.tv_get));
        assertEquals("the guide points at the hint tool", View.VISIBLE, main.findViewById(R.id.guideView).getVisibility());

        assertEquals("20", count(game.autoView));
        int group = game.data.levelState.nextTouchGroupId;
        Game.click(game.autoView);
        assertEquals("19", count(game.autoView));
        assertEquals("the board takes no taps meanwhile", View.VISIBLE, main.findViewById(R.id.all_corver).getVisibility());
        Game.await("auto-fill", () -> main.findViewById(R.id.all_corver).getVisibility() == View.GONE);
        assertTrue("the group is done", game.data.levelState.nextTouchGroupId != group);
        assertTrue(game.data.levelState.progress > 0.3f);

        // leave and come back: the hint tool now holds the 3 hints
        Game.click(main.findViewById(R.id.back_iv));
        Game.click(Game.dialog().findViewById(R.id.tv_sure));
        Game.click(Game.screen(main, NumberColorFinshFragent.class).findViewById(R.id.tv_next_level));
        game = Game.board(main);
        assertEquals("3", count(game.djView));
        Game.click(game.djView);
        AppRun.idle(500);
        assertEquals("2", count(game.djView));
        AreaItem area = OfflineMapManager.getInstance().findArea(game.data.levelData.id, game.data.levelState.nextTouchItemIds.get(0), game.data.levelId);
        float[] onScreen = game.colorPainter.gameView.renderer.project(area.x / (float) area.w, area.y / (float) area.h);
        assertEquals("zoomed in", 9f, game.colorPainter.gameView.renderer.scale, 0.01f);
        assertEquals("on an area of the current group", 0f, onScreen[0], 0.01f);
        assertEquals(0f, onScreen[1], 0.01f);

        Game.click(game.djView);
        Game.click(game.djView);
        assertEquals(View.VISIBLE, game.djView.adView.getVisibility());
        Game.await("video ad", () -> VideoAdManager.getInstance().adReady);
        Game.click(game.djView);
        Game.watchAd(main, true);
        assertEquals("one hint for the video", "1", count(game.djView));

        // level 10's gift: 3 auto-fills, and the guide opens on the third colour
        Game.click(main.findViewById(R.id.back_iv));
        Game.click(Game.dialog().findViewById(R.id.tv_sure));
        List<MaterialEntity> levels = MaterialManager.getInstance().materials;
        for (MaterialEntity level : levels.subList(2, 9)) MaterialManager.getInstance().finishMaterial(level);
        NavRouter.openPictureOrLevel();
        RecyclerView grid = Game.screen(main, NumberColorChooseLevelFragment.class).findViewById(R.id.rv_category);
        grid.scrollToPosition(9);
        AppRun.idle(300);
        Game.click(grid.findViewHolderForAdapterPosition(9).itemView);
        game = Game.board(main);
        assertEquals("10", ((TextView) main.findViewById(R.id.tv_level)).getText().toString());
        assertTrue(Game.dialog() instanceof RewardListDialog);
        assertEquals("3", ((TextView) Game.dialog().findViewById(R.id.tv_reward_one)).getText().toString());
        assertEquals("19 + 3", "22", count(game.autoView));
        assertEquals(2, game.data.levelState.nextTouchGroupId);
    }

    private static String count(TipButtonView tool) {
        assertEquals(View.VISIBLE, tool.textView.getVisibility());
        return tool.textView.getText().toString();
    }
}
