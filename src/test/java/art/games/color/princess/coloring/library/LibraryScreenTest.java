package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ReviewDialog;
import app.dialog.SignInRewardDialog;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.ColorLibrayFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;
import testsupport.TestDevice;

/**
 * The library from the home page: tabs from the library data, the album tab, picture tabs filled from the shipped
 * snapshots and then from the local server (background refresh, load-more), back to the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class) // a device of its own: the local pay server keeps purchases per device
public class LibraryScreenTest {

    static String text(View row, int id) {
        View v = row.findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : "-";
    }

    @Test
    public void tabsAlbumsAndPicturesFromAssetsThenServer() {
        MainActivity main = Lib.start();
        ColorLibrayFragment lib = Lib.open(main);
        assertEquals("colorLibrayFragment", Lib.dest(main));
        ViewGroup tabs = (ViewGroup) lib.binding.libTabLayout.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("Albums", "All", "Princess", "Pets"), titles);

        RecyclerView albums = Lib.tab(lib, 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = Lib.cell(albums, i);
            rows.add(text(row, R.id.album_title_tv) + " " + text(row, R.id.album_count_tv) + " " + text(row, R.id.album_price_tv));
        }
        // the three albums with a product show its store price; the free one none
        assertEquals(List.of("Royal Ball 3 $1.99", "Fairy Garden 3 $1.99", "Snow Castle 3 $1.99", "Free Friends 3 -"), rows);
        // first day: no sign-in prompt; no finished work yet: no review prompt
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInRewardDialog || d instanceof ReviewDialog));

        RecyclerView all = Lib.tab(lib, 1);
        assertEquals(32, Lib.count(all)); // the first page of the shipped snapshot (first day's page size)
        assertEquals(View.VISIBLE, Lib.cell(all, 0).findViewById(R.id.lock_iv).getVisibility()); // 101: album product
        assertEquals("20", text(Lib.cell(all, 10), R.id.diam_tv)); // 111: diamonds
        assertEquals(View.GONE, Lib.cell(all, 9).findViewById(R.id.lock_iv).getVisibility()); // 110: free
        all.smoothScrollBy(0, 100000); // to the end: the next page comes from the server
        assertTrue(AppRun.until(() -> Lib.count(all) == 40));

        RecyclerView princess = Lib.tab(lib, 2); // 16 pictures in the snapshot, 20 on the server
        assertTrue(AppRun.until(() -> Lib.count(princess) == 20));
        assertTrue(PrefsStore.getInstance().getString("mate_426_601_1", "").length() > 0); // the server's answer is kept

        Lib.tap(lib.binding.ivBack);
        assertEquals("mainFragment", Lib.dest(main));
    }
}
