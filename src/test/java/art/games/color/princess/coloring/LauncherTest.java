/*
 * Starts the app as a home-screen launcher does and checks that the splash hands over to
 * MainActivity. The launcher intent is resolved through the package manager, so the test follows
 * whatever activity the manifest declares. That activity is run twice: once torn down at once, to
 * show it opens nothing, and once left running until it starts MainActivity. The resulting screen
 * is checked for its main buttons, printed as a view tree, and drawn into a PNG.
 */
package art.games.color.princess.coloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.newziyou.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start, as a launcher starts it: the MAIN/LAUNCHER activity of the manifest (the splash) runs its
 * start-up plug-ins and opens MainActivity, whose nav host shows the home page. Prints the main screen's views and
 * writes target/main-screen.png (this is also the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherOpensHomePage() throws Exception {
        // frames wait for the clock instead of advancing it, so the home page's endless wiggle can't run the clock away
        ShadowChoreographer.setPaused(true);
        // Limiting the intent to this app's package keeps other launcher entries in the test
        // environment out of the query.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one match is required, so found.get(0) is the single entry point.
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // This first splash is created and destroyed before its timers run. The 3 s idle that
        // follows then shows that nothing it posted opens another activity after destroy.
        Activity left = Robolectric.buildActivity(cls, launcher).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("a splash left at once opens nothing", shadowOf(left).getNextStartedActivity());
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        // Six 500 ms steps give 3 s of main-looper time in total, letting the splash's delayed
        // work run between steps.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the main screen", next);
        // The splash finishes itself once it has started MainActivity, so it does not stay on the
        // back stack.
        assertTrue(splash.isFinishing());
        // MainActivity is built from the exact intent the splash sent, so any extras it set reach
        // the main screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = main.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println(tree);
        // Each of these ids must exist in the decor view's tree; the nav host is checked with the
        // home page's own buttons.
        for (int id : new int[]{R.id.nav_host_fragment, R.id.setting_iv, R.id.iv_free_color, R.id.iv_number_color,
                R.id.iv_works, R.id.remove_ads_iv}) {
            assertNotNull(root.findViewById(id));
        }
        // The bitmap takes the decor view's laid-out size, which setup and the idle above have
        // given it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // when the test runs.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    /**
     * Walks the tree depth first, indenting two spaces per level. Each line gives the class name,
     * an optional '#entry' resource name, WxH and ' (hidden)' when not VISIBLE.
     */
    private static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        // Only positive ids are looked up as resource names.
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        out.append(' ').append(v.getWidth()).append('x').append(v.getHeight())
                .append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
