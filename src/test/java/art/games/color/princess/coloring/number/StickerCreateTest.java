/*
 * Checks the sticker page, opened from the choose-level screen. Finished levels can be added as
 * stickers, at most one per level and twelve in all; a locked level only opens a cover dialog. The
 * sticker list is saved under the user storage key. Stickers respond to touch: the body drags, the
 * fourth corner scales and turns, and the first corner deletes. The page also switches
 * backgrounds, toggles the zoom, saves the picture, and clears every sticker after confirmation.
 */
package art.games.color.princess.coloring.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.coloring.LevelSession;
import app.dialog2.ConfirmDialog2;
import app.dialog2.CoverDialog;
import app.material.MaterialManager;
import app.material.NumberDataManager;
import app.task.PrefsStore;
import app.util.NavRouter;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.ChuangGuanCreateFragment;
import com.app.newziyou.fragment.NumberColorChooseLevelFragment;
import com.app.newziyou.fragment.NumberColorFinshFragent;
import com.quarevio.eivw.DecalView;
import com.quarevio.eivw.NumberColorDecalView;
import com.sabe.tada.bean.MaterialEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;

/** The sticker game: finished levels' cut-outs as stickers on a background; drag, turn, delete, clear, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCreateTest {

    @Test
    public void finishedLevelsBecomeStickers() {
        MainActivity main = Game.startOnDay2();
        Game.click(main.findViewById(R.id.iv_number_color));
        // Level 1 is finished first, so exactly one level can be used as a sticker.
        Game.finish(Game.board(main));
        Game.screen(main, NumberColorFinshFragent.class);
        NavRouter.openPictureOrLevel();
        Game.click(Game.screen(main, NumberColorChooseLevelFragment.class).findViewById(R.id.tv_create));
        View page = Game.screen(main, ChuangGuanCreateFragment.class);
        AppRun.idle(1000);
        RecyclerView levels = page.findViewById(R.id.rv_category);
        DecalView board = page.findViewById(R.id.color_create_image);
        View delete = page.findViewById(R.id.iv_delete);
        // The level strip lists all 13 levels; the delete button stays hidden while the board is
        // empty.
        assertEquals(13, levels.getAdapter().getItemCount());
        assertEquals(View.GONE, delete.getVisibility());

        Game.click(levels.findViewHolderForAdapterPosition(1).itemView);
        assertTrue("an unfinished level is no sticker yet", Game.dialog() instanceof CoverDialog);
        Game.dialog().dismiss();
        assertEquals(0, board.getDecalData().size());

        // A second tap on the same finished level adds no second sticker.
        Game.click(levels.findViewHolderForAdapterPosition(0).itemView);
        Game.click(levels.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("one sticker a level", 1, board.getDecalData().size());
        assertEquals(View.VISIBLE, delete.getVisibility());
        String store = NumberDataManager.getInstance().getUserStorageKey();
        assertTrue(PrefsStore.getInstance().getStringFromStore(store, "SP_KEY_USER_CHUANGGUAN_DECALE", "").contains("\"id\":901"));

        NumberColorDecalView layer = board.decalLayer;
        NumberColorDecalView.StickerItem sticker = board.getDecalData().get(0);
        // getCorners returns four x, y pairs; the midpoint of the first and fourth corners is used
        // as the sticker's centre.
        float[] c = layer.getCorners(sticker);
        float cx = (c[0] + c[6]) / 2, cy = (c[1] + c[7]) / 2;
        // Dragging the body by (40, 30) moves the first corner by the same amount.
        drag(layer, cx, cy, cx + 40, cy + 30);
        float[] moved = layer.getCorners(sticker);
        assertEquals("dragged", c[0] + 40, moved[0], 0.5f);
        assertEquals(c[1] + 30, moved[1], 0.5f);
        float side = dist(moved[0], moved[1], moved[2], moved[3]);
        // Pulling the fourth corner by (30, -30) lengthens the first edge by more than 10 %, and
        // its two ends no longer share a y, so the sticker has turned.
        drag(layer, moved[6], moved[7], moved[6] + 30, moved[7] - 30);
        float[] turned = layer.getCorners(sticker);
        assertTrue("the corner handle scales", dist(turned[0], turned[1], turned[2], turned[3]) > side * 1.1f);
        assertNotEquals("and turns", turned[1], turned[3], 0.5f);
        // A drag of zero length on the first corner acts as a tap on its delete handle.
        drag(layer, turned[0], turned[1], turned[0], turned[1]);
        assertEquals("the delete handle", 0, board.getDecalData().size());
        assertEquals(View.GONE, delete.getVisibility());

        // The right arrow switches to a different background path; the scale button toggles the
        // board between 2 and 1.
        String bg = board.getCurrentUseBgPath();
        Game.click(page.findViewById(R.id.iv_right));
        assertNotEquals(bg, board.getCurrentUseBgPath());
        Game.click(page.findViewById(R.id.iv_scale));
        assertEquals(2f, board.getScaleX(), 0.01f);
        Game.click(page.findViewById(R.id.iv_scale));
        assertEquals(1f, board.getScaleX(), 0.01f);

        Game.click(levels.findViewHolderForAdapterPosition(0).itemView);
        // Saving is asynchronous, so the test waits for the success toast.
        Game.click(page.findViewById(R.id.iv_down));
        Game.await("saved", () -> main.getString(R.string.free_color_17).equals(ShadowToast.getTextOfLatestToast()));

        // The delete button asks first; cancel keeps the sticker, sure clears the board.
        Game.click(delete);
        assertTrue(Game.dialog() instanceof ConfirmDialog2);
        Game.click(Game.dialog().findViewById(R.id.tv_cancle));
        assertEquals(1, board.getDecalData().size());
        Game.click(delete);
        Game.click(Game.dialog().findViewById(R.id.tv_sure));
        assertEquals("cleared", 0, board.getDecalData().size());
        assertEquals(View.GONE, delete.getVisibility());

        // twelve at most: the other levels, fetched and finished as the game does
        List<MaterialEntity> all = MaterialManager.getInstance().materials;
        assertEquals(13, all.size());
        for (MaterialEntity level : all.subList(1, 13)) {
            // A one-element array lets the download callback record its result from inside the
            // lambda.
            boolean[] done = {false};
            // Each level's files are downloaded through LevelSession before it is finished, as the
            // game itself does.
            new LevelSession(level).downloadLevel(ok -> done[0] = ok);
            Game.await("level " + level.id, () -> done[0]);
            MaterialManager.getInstance().finishMaterial(level);
        }
        // Each cell is scrolled into view before its holder is clicked; all 13 levels are tapped,
        // the twelfth fills the board, and the thirteenth only brings up the limit toast.
        for (int i = 0; i < 13; i++) {
            levels.scrollToPosition(i);
            AppRun.idle(200);
            Game.click(levels.findViewHolderForAdapterPosition(i).itemView);
        }
        assertEquals(12, board.getDecalData().size());
        assertEquals(main.getString(R.string.free_color_109), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends down, move and up 100 ms apart as one gesture with no pointer flags; the short idle
     * lets the view handle it before the state is read.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        AppRun.idle(100);
    }

    /**
     * Gives the straight-line distance between two points, which the test uses as a sticker's edge
     * length.
     */
    private static float dist(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }
}
