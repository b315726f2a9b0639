package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.ColorLibrayFragment;
import com.module.ad_api.ui.VideoActivity;

import me.jingbin.library.ByRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;

/** Steps the library tests share: open the library from the home page, pick a tab, tap like a user. */
final class Lib {
    private Lib() {
    }

    /** the app's start, the home page's daily gift put aside */
    static MainActivity start() {
        MainActivity main = AppRun.start();
        dialog().dismiss();
        return main;
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String dest(MainActivity main) {
        return main.getResources().getResourceEntryName(AppRun.nav(main).getCurrentDestination().getId());
    }

    /** a user's tap (the app ignores taps less than 200 ms apart) */
    static void tap(View v) {
        try {
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(v.performClick());
        AppRun.idle(300);
    }

    /** the home page's library button, then the library once its tabs are there */
    static ColorLibrayFragment open(MainActivity main) {
        tap(main.findViewById(R.id.iv_free_color));
        return shown(main);
    }

    /** the library once its tabs are there */
    static ColorLibrayFragment shown(MainActivity main) {
        assertTrue(AppRun.until(() -> screen(main) instanceof ColorLibrayFragment
                && ((ColorLibrayFragment) screen(main)).binding.libPager.getAdapter() != null));
        return (ColorLibrayFragment) screen(main);
    }

    /** taps the tab at index and returns its list once it shows items */
    static RecyclerView tab(ColorLibrayFragment lib, int index) {
        tap(((ViewGroup) lib.binding.libTabLayout.getChildAt(0)).getChildAt(index));
        int id = lib.dataSource.getPageItems().get(index).getId();
        RecyclerView[] rv = new RecyclerView[1];
        assertTrue(AppRun.until(() -> {
            for (Fragment f : lib.getChildFragmentManager().getFragments()) {
                if (f.isResumed() && f.requireArguments().getInt("id") == id) {
                    rv[0] = f.requireView().findViewById(R.id.rv_category);
                }
            }
            return rv[0] != null && rv[0].getChildCount() > 0;
        }));
        return rv[0];
    }

    /** pictures in a picture list (without its load-more and footer rows) */
    static int count(RecyclerView list) {
        return ((ByRecyclerView.WrapAdapter) list.getAdapter()).inner.getItemCount();
    }

    /** the picture cell at this position of a picture list, scrolled into view */
    static View cell(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.idle(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the work the paint page shows */
    static String workId(MainActivity main) {
        return AppRun.nav(main).getCurrentBackStackEntry().getArguments().getString("COLOR_ID");
    }

    /** back to the library, whose views are made anew: its "All" tab */
    static RecyclerView back(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        return tab(shown(main), 1);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** the rewarded video the app opened (the local server's API-video ad), watched to the end */
    static void watchAd(MainActivity main) {
        Intent it = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<VideoActivity> ad = Robolectric.buildActivity(VideoActivity.class, it).setup();
        shadowOf((VideoView) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0))
                .getOnCompletionListener().onCompletion(null);
        ad.destroy();
        AppRun.idle(300);
    }
}
