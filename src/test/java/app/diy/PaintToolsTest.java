/*
 * Drives one paint page through its tool bar, checking the canvas layer's brushMode and
 * penAssetPath after each tool. Picture 112 is opened from the library. The point of area 2 is
 * stamped, erased, painted with the rainbow pen, cleared and painted once more before leaving. The
 * steps depend on their order: the eraser reuses the stamped point, and the locked rainbow pen is
 * checked by brushMode staying at the eraser's 2.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.SignInRewardDialog;
import app.gl.filter.GlRenderView;
import app.util.FilePaths;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.fragment.FreeColorFragment;

import imaging.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;

/** The paint page's tool bar: tools behind a rewarded video, stamp, eraser, the rainbow pen behind sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintToolsTest {

    /**
     * The sign-in dialog later shows seven days with day 1 as missed, which depends on this
     * first-launch time, so it must be stored before the app starts.
     */
    @Test
    public void lockedToolsStampEraserAndRainbow() {
        // installed 8 days ago, the first-day sign-in reward (the rainbow pen) not taken
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv_APP_DATA", 0).edit()
                .putLong("userFirstLaunchTime_key", System.currentTimeMillis() / 1000 - 8 * 86400).commit();
        MainActivity main = AppRun.start();
        // Library position 11 opens picture 112, the id the saved-progress path below is built
        // from.
        FcRun.openFromLibrary(main, 11); // picture 112
        FreeColorFragment host = (FreeColorFragment) FcRun.host(main);
        GlRenderView gl = PaintPageTest.canvas(host);

        // The watermark tool's ad badge stays until a video is watched to the end, and brushMode
        // stays 1 until then.
        assertEquals(View.VISIBLE, host.binding.ivPaintWatermarkAd.getVisibility());
        FcRun.clickAndWatch(main, host.binding.ivPaintWatermark, false); // closed before the end: no reward
        assertEquals(View.VISIBLE, host.binding.ivPaintWatermarkAd.getVisibility());
        assertEquals(1, gl.layer.brushMode);
        // A finished video unlocks the tool: badge gone, brushMode 0 with the watermark pen asset.
        FcRun.clickAndWatch(main, host.binding.ivPaintWatermark, true);
        assertEquals(View.GONE, host.binding.ivPaintWatermarkAd.getVisibility());
        assertEquals(0, gl.layer.brushMode);
        assertEquals("pen/watermaker.png", gl.layer.penAssetPath);

        FcRun.click(host.binding.ivPaintYinzhang);
        assertEquals(View.VISIBLE, host.binding.consSeals.getVisibility());
        RecyclerView seals = host.binding.rvSeals;
        // The seal list fills after the panel opens, so the test waits up to 3 s before tapping
        // its first item.
        FcRun.waitFor(() -> seals.getAdapter().getItemCount() > 0, 3000);
        FcRun.click(seals.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(3, gl.layer.brushMode);
        assertEquals("seals/seal_star.png", gl.layer.penAssetPath);
        AreaItem a = gl.layer.areas.get(2);
        FcRun.drag(gl, a);
        // A non-zero pixel at the area's point shows the stamp reached the paint layer. The star
        // count read next is the baseline for the eraser.
        assertNotEquals(0, gl.layer.paintLayer.getPixel(a.x, a.y));
        float stars = host.binding.starProgress.getCurrentStarCount();

        FcRun.click(host.binding.ivEraser);
        assertEquals(2, gl.layer.brushMode);
        FcRun.drag(gl, a);
        // The eraser drag over the same area brings that pixel back to 0.
        assertEquals(0, gl.layer.paintLayer.getPixel(a.x, a.y));
        assertEquals(stars, host.binding.starProgress.getCurrentStarCount(), 0.01f); // erasing earns nothing

        assertEquals(View.VISIBLE, host.binding.ivPaintRainbow.getVisibility());
        assertEquals(View.VISIBLE, host.binding.ivSiginGift.getVisibility());
        FcRun.click(host.binding.ivPaintRainbow);
        // The rainbow pen is locked, so the tap opens the sign-in dialog and brushMode is still
        // the eraser's 2.
        assertEquals(2, gl.layer.brushMode);
        SignInRewardDialog signIn = (SignInRewardDialog) ShadowDialog.getLatestDialog();
        FcRun.waitFor(() -> signIn.rewardList.getAdapter().getItemCount() == 7, 3000);
        // day 1, missed: a video brings it back
        FcRun.clickAndWatch(main, signIn.rewardList.findViewHolderForAdapterPosition(0).itemView, true);
        // Claiming day 1 through the video switches to brushMode 4 and removes the sign-in gift
        // badge.
        assertEquals(4, gl.layer.brushMode);
        assertEquals(View.GONE, host.binding.ivSiginGift.getVisibility());
        FcRun.drag(gl, a);
        assertNotEquals(0, gl.layer.paintLayer.getPixel(a.x, a.y));

        FcRun.click(host.binding.deleteIv); // start over: confirm, the canvas is cleared
        FcRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(0, gl.layer.paintLayer.getPixel(a.x, a.y));
        // After the confirmed delete, both the layer and its stroke list are empty, and the save
        // button is hidden.
        assertTrue(gl.layer.strokes.isEmpty());
        assertEquals(View.INVISIBLE, host.binding.tvSave.getVisibility());

        // painted again, then the phone's back key: the page's own back keeps the colours and leaves
        FcRun.drag(gl, a);
        // The progress file's path is taken before leaving, while the page and its paintData can
        // still be reached.
        String saved = FilePaths.rightJinduPath(FilePaths.freeStoragePath(112), host.page.paintData.progress.ColorDrawId);
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle(500);
        assertEquals("colorLibrayFragment", FcRun.dest(main));
        // The file is written after the page closes, so the test waits up to 3 s until it decodes
        // before reading its pixel.
        FcRun.waitFor(() -> BitmapLoader.decodeFile(saved) != null, 3000);
        assertNotEquals(0, BitmapLoader.decodeFile(saved).getPixel(a.x, a.y));
    }
}
