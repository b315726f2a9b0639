/*
 * Checks that the paint page can open a picture that has to be fetched first, and that it gives up
 * on one that cannot be fetched. For library position 12 it waits for the canvas and checks the
 * files written under picture 113's storage folder: one path exists, one decodes to a
 * 96-pixel-wide bitmap, and the canvas has 9 areas. For position 13 the item's source URL is
 * pointed at a missing zip. The paint page opens, then goes back to the library with an error
 * toast.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.gl.filter.GlRenderView;
import app.util.FilePaths;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.FreeColorFragment;

import imaging.BitmapLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;

/** Paint page loading a picture that is not shipped: from the server, or failing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintLoadTest {

    @Test
    public void pictureIsDownloadedDecodedAndUnzippedOrFailsBackToLibrary() {
        MainActivity main = AppRun.start();
        FcRun.openFromLibrary(main, 12); // picture 113: not shipped, on the server XOR-encoded
        FreeColorFragment host = (FreeColorFragment) FcRun.host(main);
        // Waits up to 8 s for the canvas, which only appears after loading finishes.
        GlRenderView gl = PaintPageTest.canvas(host);
        String dir = FilePaths.freeStoragePath(113);
        assertTrue(new File(FilePaths.getPath1(dir)).exists());
        assertEquals(96, BitmapLoader.decodeFile(FilePaths.getPath4(dir)).getWidth());
        assertEquals(9, gl.layer.areas.size());

        AppRun.nav(main).navigateUp();
        AppRun.idle(500);
        // The library helper first waits until more than 13 items are listed. The item's URL is
        // then changed before it is opened.
        FcRun.item(FcRun.library(main, 13), 13).sourceUrl = "zips/missing.zip"; // the server answers 404
        FcRun.openFromLibrary(main, 13);
        // The paint page opens at first; the failure only sends it back afterwards, so the return
        // is polled.
        assertEquals("freeColorFragment", FcRun.dest(main));
        FcRun.waitFor(() -> "colorLibrayFragment".equals(FcRun.dest(main)), 5000);
        assertEquals(main.getString(R.string.free_color_12), ShadowToast.getTextOfLatestToast());
    }
}
