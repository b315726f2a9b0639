/*
 * Covers the My Works page from an empty list to deletion. First it checks the empty layout. It
 * then creates three works whose decorate progress is 0, 1 and 4, and checks that each cell opens
 * the page matching its progress with that work's id. Deleting asks for confirmation: cancel keeps
 * the list at 3 and sure removes the middle work from the list, the store and the persisted
 * preferences. Finally one view holder is bound to two works in turn, to check that a cover result
 * arriving late for the first work does not replace the second work's cover.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.FreeColorStore;
import app.assets.PurchaseRecord;
import app.dialog.ConfirmDialog;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.adapter.DrawRecordAdapter;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.fragment.FreeColorDiyFragment;
import com.app.newziyou.fragment.UserFinshedFragment;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import me.jingbin.library.ByRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;

/**
 * My Works: the empty layout, the list of works, opening a work by its progress, deleting with a confirm; a reused cell
 * shows its own work's cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorksTest {

    /**
     * Pops back to the main page, keeping it on the stack, and taps the works icon. It returns
     * whichever fragment is primary at that moment, so callers fetch it again after each trip
     * away.
     */
    static UserFinshedFragment myWorks(MainActivity main) {
        AppRun.nav(main).popBackStack(R.id.mainFragment, false);
        AppRun.idle(300);
        FcRun.click(main.findViewById(R.id.iv_works));
        assertEquals("userFinshedFragment", FcRun.dest(main));
        AppRun.idle(500);
        return (UserFinshedFragment) FcRun.host(main);
    }

    static int count(UserFinshedFragment works) {
        // Counts through the inner adapter that the ByRecyclerView WrapAdapter holds, not through
        // the wrapper itself.
        return ((ByRecyclerView.WrapAdapter) works.binding.rvMyWork.getAdapter()).inner.getItemCount();
    }

    static View cell(UserFinshedFragment works, int position) {
        RecyclerView list = works.binding.rvMyWork;
        // Scrolling first makes sure a holder is bound for the position;
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        list.scrollToPosition(position);
        AppRun.idle(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the file that Glide was last asked to show in {@code view} */
    static String shown(ImageView view) {
        String request = new DrawableImageViewTarget(view).getRequest().toString();
        // Cuts the model out of the request's string form: the text after "[model=" (7 characters
        // long) up to ", transcodeClass". For example "...[model=/x/c.png, transcodeClass..."
        // gives "/x/c.png".
        return request.substring(request.indexOf("[model=") + 7, request.indexOf(", transcodeClass"));
    }

    @Test
    public void listOpenByProgressAndDelete() {
        MainActivity main = AppRun.start();
        UserFinshedFragment empty = myWorks(main);
        assertEquals(View.VISIBLE, empty.binding.consEmpty.getVisibility());
        FcRun.click(empty.binding.ivBack);
        assertEquals("mainFragment", FcRun.dest(main));

        DrawRecord painted = FcRun.paintAndComplete(main, 9); // decorate page opened, not started: progress 0
        DrawRecord decorating = FcRun.paintAndComplete(main, 11);
        FcRun.click(((FreeColorDiyFragment) FcRun.host(main)).binding.tvNext); // stickers: progress 1
        DrawRecord finished = FcRun.paintAndComplete(main, 12);
        FcRun.decorateAndFinish(main, 0); // progress 4

        UserFinshedFragment works = myWorks(main);
        assertEquals(View.GONE, works.binding.consEmpty.getVisibility());
        assertEquals(3, count(works));
        // The expected pages follow the list order, which is assumed to match the order the works
        // were created in.
        String[] opens = {"freeColorFragment", "freeColorDiyFragment", "freeColorFinshFragment"};
        DrawRecord[] order = {painted, decorating, finished};
        for (int i = 0; i < 3; i++) {
            FcRun.click(cell(works, i).findViewById(R.id.category_container));
            assertEquals(opens[i], FcRun.dest(main));
            assertEquals(order[i].ColorDrawId, FcRun.host(main).requireArguments().getString("COLOR_ID"));
            // Every open leaves My Works, so the page is reopened and refetched before the next
            // cell is tapped.
            works = myWorks(main);
        }

        FcRun.click(cell(works, 1).findViewById(R.id.iv_delete));
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        FcRun.click(confirm.findViewById(R.id.tv_cancle));
        // Cancelling the confirm dialog leaves all three works.
        assertEquals(3, count(works));
        FcRun.click(cell(works, 1).findViewById(R.id.iv_delete));
        FcRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(2, count(works));
        assertFalse(FreeColorStore.getInstance().getDrawRecords().contains(decorating));
        // Reads the persisted work list from the preferences file named by the user prefix; a
        // missing key gives an empty string.
        String stored = main.getSharedPreferences("mmkv_" + FreeColorStore.getInstance().getUserPrefix(), 0)
                .getString("FREE_COLOR_DRAW_INFOS", "");
        // The deleted work's id must be gone from the stored text, while a remaining work's id
        // must still be there.
        assertFalse(stored.contains(decorating.ColorDrawId));
        assertTrue(stored.contains(finished.ColorDrawId));

        // a cell bound while its cover file is still being written, then reused for the other work, keeps that work's cover
        RecyclerView.ViewHolder holder = works.binding.rvMyWork.findViewHolderForAdapterPosition(0);
        // The raw inner adapter is used so both works can be bound into the same holder directly.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((ByRecyclerView.WrapAdapter) works.binding.rvMyWork.getAdapter()).inner;
        ImageView cover = ((DrawRecordAdapter.CategoryViewHolder) holder).itemView.customItemView.bottomImage;
        String first = shown(cover);
        PurchaseRecord.getInstance().markUnlocked(first);
        // Binding position 0 and then 1 into one holder acts like the list recycling the cell for
        // another work.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        String second = shown(cover);
        assertNotEquals(first, second);
        // After the first cover's record changes and a second of idling, the cell must still show
        // the second work's cover.
        PurchaseRecord.getInstance().recordTimestamp(first);
        AppRun.idle(1000);
        assertEquals(second, shown(cover));
    }
}
