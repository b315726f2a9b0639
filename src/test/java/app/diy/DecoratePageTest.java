/*
 * Walks the decorate page of the free-color flow with native graphics. A picture marked as a
 * wallpaper gets only the frames that suit wallpapers. Picture 110 then goes through a free
 * sticker, a sticker locked behind a video, the sticker tabs, frames, save and continue. After
 * each step the per-work progress in FreeColorStore is checked: 1 when stickers open, 2 at frames,
 * 3 after save, 4 after continue.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.FreeColorStore;
import app.task.PrefsStore;
import app.util.FilePaths;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.fragment.FreeColorDiyFragment;
import com.tencent.mmkv.MMKV;

import imaging.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppRun;

/** Decorate page: steps saved per work, stickers (one behind a video), frames (wallpaper pictures: theirs only), save, continue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoratePageTest {

    static void tapItem(RecyclerView list, int position) {
        AppRun.idle(300);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the idle
        // before the tap matters.
        FcRun.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void stepsStickersFramesSaveAndContinue() {
        MainActivity main = AppRun.start();
        // the server's first page of "All" replaces the shipped one when it comes: after that, picture 112 served as a wallpaper
        FcRun.library(main, 11);
        // Waits up to 5 s for the served first page's key in the default MMKV store, so item 11 is
        // changed only after the served list replaces the shipped one.
        FcRun.waitFor(() -> MMKV.mmkvWithID(PrefsStore.DEFAULT_STORE_ID).contains("mate_426_-1_1"), 5000);
        // Labelling item 11 as Wallpaper makes the flow treat that picture as a wallpaper.
        FcRun.item(FcRun.library(main, 11), 11).materialLabel = "Wallpaper";
        DrawRecord wallpaperWork = FcRun.paintAndComplete(main, 11);
        FreeColorDiyFragment host = (FreeColorDiyFragment) FcRun.host(main);
        AppRun.idle(500);
        // The wallpaper cover is visible once the finished wallpaper work opens on the decorate
        // page.
        assertEquals(View.VISIBLE, host.binding.coverWallpaperIv.getVisibility());
        FcRun.click(host.binding.tvNext);
        FcRun.click(host.binding.ivNext);
        assertEquals(1, host.page.frames.size()); // "lace" does not fit wallpapers
        // The two next taps take the wallpaper work to the frame step, progress 2.
        assertEquals(2, FreeColorStore.getInstance().getDiyProgress(wallpaperWork.ColorDrawId));
        AppRun.nav(main).navigateUp();

        DrawRecord work = FcRun.paintAndComplete(main, 9); // picture 110
        FreeColorDiyFragment diy = (FreeColorDiyFragment) FcRun.host(main);
        AppRun.idle(500);
        assertEquals(0, diy.page.mode);
        assertEquals(View.VISIBLE, diy.binding.tvNext.getVisibility());
        FcRun.click(diy.binding.tvNext);
        // Opening stickers stores progress 1 for this work.
        assertEquals(1, FreeColorStore.getInstance().getDiyProgress(work.ColorDrawId));
        assertEquals(View.VISIBLE, diy.binding.tiezhiRv.getVisibility());
        assertEquals("wand", diy.page.stickers.get(0).getName());
        tapItem(diy.binding.tiezhiRv, 0);
        // Tapping a free sticker adds one decal at once.
        assertEquals(1, diy.page.editor.getDecalList(work.materialEntity).size());
        DecalInfo ring = diy.page.stickers.get(1);
        assertEquals(1, ring.getUnlockType()); // behind a rewarded video
        // true watches the video to its end; only then is the sticker unlocked and placed as the
        // second decal.
        FcRun.clickAndWatch(main, diy.binding.tiezhiRv.findViewHolderForAdapterPosition(1).itemView, true);
        assertTrue(FreeColorStore.getInstance().isItemUnlocked(ring));
        assertEquals(2, diy.page.editor.getDecalList(work.materialEntity).size());

        View[] tabs = {diy.binding.ivGoods, diy.binding.ivDecorate, diy.binding.ivWenzi};
        String[] first = {"cake", "heart", "wow"}; // beautify_decal_wuping, _zhuangshi, beautify_text
        // Each tab replaces the sticker list, so item 0 changes with the tab.
        for (int i = 0; i < 3; i++) {
            FcRun.click(tabs[i]);
            assertEquals(first[i], diy.page.stickers.get(0).getName());
        }
        tapItem(diy.binding.tiezhiRv, 0);
        // The first item of the text tab adds the third decal.
        assertEquals(3, diy.page.editor.getDecalList(work.materialEntity).size());

        FcRun.click(diy.binding.ivNext);
        assertEquals(2, FreeColorStore.getInstance().getDiyProgress(work.ColorDrawId));
        assertEquals(View.VISIBLE, diy.binding.huakuangRv.getVisibility());
        // A normal picture gets both frames, lace among them, against one for the wallpaper.
        assertEquals(2, diy.page.frames.size());
        tapItem(diy.binding.huakuangRv, 1);
        // Position 1 is lace, which becomes this work's stored frame id.
        assertEquals("lace", FreeColorStore.getInstance().getSelectedFlameId(work.ColorDrawId));

        FcRun.click(diy.binding.ivSave);
        assertEquals(3, FreeColorStore.getInstance().getDiyProgress(work.ColorDrawId));
        String composed = FilePaths.allInfoJinduPath(FilePaths.freeStoragePath(110), work.ColorDrawId);
        // The composed image is written in the background, so the test polls for up to 5 s until
        // the file decodes.
        FcRun.waitFor(() -> BitmapLoader.decodeFile(composed) != null, 5000);
        Bitmap image = BitmapLoader.decodeFile(composed);
        assertNotNull(image);
        assertEquals(1f, work.decalStarCount, 0.01f); // a sticker behind a video
        assertEquals(0.5f, work.flameStarCount, 0.01f); // a free frame

        // Continuing from the saved page stores progress 4 and moves to the finish destination.
        FcRun.click(diy.binding.tvNext);
        AppRun.idle(500);
        assertEquals(4, FreeColorStore.getInstance().getDiyProgress(work.ColorDrawId));
        assertEquals("freeColorFinshFragment", FcRun.dest(main));
    }
}
