/*
 * Works through the paint page on library picture 110. A bucket fill earns 1.5 stars and records
 * the work. A pencil stroke is checked to stay inside its starting area and earns a single half
 * star. A custom gradient shade is used for a bucket fill. A free special colour and a
 * video-locked one are each used once, until the star count stops at 3. Undo removes only the last
 * fill, and completing saves a progress image and opens the decorate page.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import app.assets.AppConfig;
import app.assets.FreeColorStore;
import app.gl.filter.GlRenderView;
import app.util.FilePaths;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.fragment.FreeColorFragment;

import imaging.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintPageTest {

    static GlRenderView canvas(FreeColorFragment host) {
        // The GL view is added to its container only when loading is done, so the wait comes
        // before the cast.
        FcRun.waitFor(() -> host.binding.colorInGlRl.getChildCount() > 0, 8000);
        AppRun.idle(500);
        return (GlRenderView) host.binding.colorInGlRl.getChildAt(0);
    }

    static int selected() {
        // Uses the first comma-separated entry of the selected colour item; for example
        // "#112233,#445566" gives 0xFF112233.
        return Color.parseColor(AppConfig.getInstance().getSelectedColorItem().childColor.split(",")[0]);
    }

    @Test
    public void paintingRecordsFillsStrokesStarsAndCompleteOpensDecorate() {
        MainActivity main = AppRun.start();
        FcRun.openFromLibrary(main, 9); // picture 110: free, shipped in the assets
        assertEquals("freeColorFragment", FcRun.dest(main));
        FreeColorFragment host = (FreeColorFragment) FcRun.host(main);
        GlRenderView gl = canvas(host);
        AreaItem a = gl.layer.areas.get(3), b = gl.layer.areas.get(5);

        FcRun.tap(gl, a); // bucket (the tool bar's default)
        AppRun.idle(300);
        assertEquals(selected(), gl.layer.paintLayer.getPixel(a.x, a.y));
        // Only the tapped area is filled; area b is still transparent.
        assertEquals(0, gl.layer.paintLayer.getPixel(b.x, b.y));
        // A single bucket fill earns 1.5 stars.
        assertEquals(1.5f, host.binding.starProgress.getCurrentStarCount(), 0.01f);
        DrawRecord work = host.page.paintData.progress;
        // The first fill registers the work under this picture in the store.
        assertTrue(FreeColorStore.getInstance().getDrawRecordsFor(host.page.paintData.picture).contains(work));
        assertTrue(work.hadDrawed);
        assertEquals(View.VISIBLE, host.binding.tvSave.getVisibility());

        FcRun.click(host.binding.ivPaintPencil);
        host.binding.penSizeSeekbar.setProgress(3);
        // Seekbar progress 3 gives a brush radius of 6.
        assertEquals(6f, gl.layer.brushRadius, 0.01f);
        float[] p = FcRun.at(gl, b.x, b.y);
        FcRun.touch(gl, MotionEvent.ACTION_DOWN, p);
        // The stroke runs 40 px to the right, far enough to cross into other areas if it were not
        // clipped.
        FcRun.touch(gl, MotionEvent.ACTION_MOVE, new float[]{p[0] + 40, p[1]});
        FcRun.touch(gl, MotionEvent.ACTION_UP, new float[]{p[0] + 40, p[1]});
        AppRun.idle(300);
        assertEquals(selected(), gl.layer.paintLayer.getPixel(b.x, b.y));
        // Checks every pixel of the 96 by 96 region map: any pixel whose region is neither a nor b
        // must have no paint.
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) { // the stroke stays in the area it started in
                int area = gl.layer.regionMap.getPixel(x, y);
                if (area != a.areaColorARGB && area != b.areaColorARGB) {
                    assertEquals(0, gl.layer.paintLayer.getPixel(x, y));
                }
            }
        }
        assertEquals(2f, host.binding.starProgress.getCurrentStarCount(), 0.01f); // free pen: half a star, once

        View slider = host.binding.plat.getPlatGradientView(); // the gradient slider: a custom shade
        // Tapping at 20% of the slider's width, half way down, picks a shade from the gradient.
        float[] at = {slider.getWidth() * 0.2f, slider.getHeight() / 2f};
        FcRun.touch(slider, MotionEvent.ACTION_DOWN, at);
        FcRun.touch(slider, MotionEvent.ACTION_UP, at);
        int custom = AppConfig.getInstance().getCustomColorValue();
        // The picked shade must differ from the #FF5EBB colour that is checked in the saved image
        // at the end.
        assertNotEquals(Color.parseColor("#FF5EBB"), custom);
        FcRun.click(host.binding.ivPaintBucket);
        AreaItem e = gl.layer.areas.get(8);
        FcRun.tap(gl, e);
        AppRun.idle(300);
        assertEquals(custom, gl.layer.paintLayer.getPixel(e.x, e.y));

        View right = host.binding.plat.findViewById(R.id.iv_right);
        FcRun.click(right);
        FcRun.click(right); // "glitter": a free special colour
        AreaItem c = gl.layer.areas.get(6), d = gl.layer.areas.get(7);
        FcRun.tap(gl, c);
        AppRun.idle(300);
        // Glitter adds half a star: 2 becomes 2.5.
        assertEquals(2.5f, host.binding.starProgress.getCurrentStarCount(), 0.01f);

        FcRun.click(right); // "galaxy": special colours behind a rewarded video
        View lock = host.binding.plat.findViewById(R.id.center_ad_iv);
        // The galaxy page shows a lock until its video is watched.
        assertEquals(View.VISIBLE, lock.getVisibility());
        FcRun.clickAndWatch(main, lock, true);
        // The lock is looked up again after the video, and must now be hidden.
        assertEquals(View.GONE, ((View) host.binding.plat.findViewById(R.id.center_ad_iv)).getVisibility());
        FcRun.tap(gl, d);
        AppRun.idle(300);
        assertNotEquals(0, gl.layer.paintLayer.getPixel(d.x, d.y));
        // 1.5 + 0.5 + 0.5 + 1 comes to 3.5, but the count stops at 3.
        assertEquals(3f, host.binding.starProgress.getCurrentStarCount(), 0.01f); // 1.5 + 0.5 + 0.5 + 1, at most 3
        // The work's stored colour stars match the bar's capped value.
        assertEquals(3f, work.colorStarCount, 0.01f);

        // Undo removes only the last fill, d; the earlier glitter fill c remains.
        FcRun.click(host.binding.undoIv);
        assertEquals(0, gl.layer.paintLayer.getPixel(d.x, d.y));
        assertNotEquals(0, gl.layer.paintLayer.getPixel(c.x, c.y));

        FcRun.click(host.binding.tvSave);
        AppRun.idle(500);
        assertEquals("freeColorDiyFragment", FcRun.dest(main));
        // The saved progress image path is built from picture 110's storage folder and the work's
        // id.
        String saved = FilePaths.rightJinduPath(FilePaths.freeStoragePath(110), work.ColorDrawId);
        // The image is polled for up to 3 s because it may not be written yet when the decorate
        // page opens.
        FcRun.waitFor(() -> BitmapLoader.decodeFile(saved) != null, 3000);
        assertEquals(Color.parseColor("#FF5EBB"), BitmapLoader.decodeFile(saved).getPixel(a.x, a.y));
    }
}
