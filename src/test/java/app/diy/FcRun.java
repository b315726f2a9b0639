package app.diy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.FreeColorStore;
import app.core.AdManager;
import app.gl.filter.GlRenderView;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.adapter.MaterialAdapter;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.fragment.FreeColorDiyFragment;
import com.app.newziyou.fragment.FreeColorFragment;
import com.module.ad_api.ui.VideoActivity;
import com.sabe.tada.bean.MaterialEntity;

import java.util.function.BooleanSupplier;

import me.jingbin.library.ByRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppRun;

/** Free-colour tests' steps: open a picture from the library, wait, tap the canvas. */
final class FcRun {
    private FcRun() {
    }

    /** home → library → "All" tab → tap the picture at this position of the list */
    static void openFromLibrary(MainActivity main, int position) {
        RecyclerView rv = library(main, position);
        rv.scrollToPosition(position);
        AppRun.idle(300);
        click(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.home_item_view));
    }

    /** opens the picture, fills an area with the bucket, draws in another with the pencil (2 stars) and taps "done" */
    static DrawRecord paintAndComplete(MainActivity main, int position) {
        openFromLibrary(main, position);
        return paintAndComplete(main);
    }

    static DrawRecord paintAndComplete(MainActivity main) {
        FreeColorFragment host = (FreeColorFragment) host(main);
        waitFor(() -> host.binding.colorInGlRl.getChildCount() > 0, 8000);
        AppRun.idle(500);
        GlRenderView gl = (GlRenderView) host.binding.colorInGlRl.getChildAt(0);
        tap(gl, gl.layer.areas.get(4));
        click(host.binding.ivPaintPencil);
        drag(gl, gl.layer.areas.get(5));
        DrawRecord work = host.page.paintData.progress;
        click(host.binding.tvSave);
        waitFor(() -> "freeColorDiyFragment".equals(dest(main)), 3000);
        return work;
    }

    /** decorate page: the sticker at this position of the first tab (after its video if it has one), the free frame, save, continue */
    static void decorateAndFinish(MainActivity main, int sticker) {
        FreeColorDiyFragment diy = (FreeColorDiyFragment) host(main);
        AppRun.idle(500);
        click(diy.binding.tvNext);
        View item = diy.binding.tiezhiRv.findViewHolderForAdapterPosition(sticker).itemView;
        if (!FreeColorStore.getInstance().isItemUnlocked(diy.page.stickers.get(sticker))) {
            clickAndWatch(main, item, true);
        } else {
            click(item);
        }
        click(diy.binding.ivNext);
        AppRun.idle(300);
        click(diy.binding.huakuangRv.findViewHolderForAdapterPosition(1).itemView);
        click(diy.binding.ivSave);
        click(diy.binding.tvNext);
        waitFor(() -> "freeColorFinshFragment".equals(dest(main)), 3000);
    }

    /** the library's "All" tab (back to the library or home, then there), once it lists more than minItems pictures */
    static RecyclerView library(MainActivity main, int minItems) {
        while (!"mainFragment".equals(dest(main)) && !"colorLibrayFragment".equals(dest(main))) {
            AppRun.nav(main).navigateUp();
            AppRun.idle(300);
        }
        if ("mainFragment".equals(dest(main))) {
            click(main.findViewById(R.id.iv_free_color));
        }
        waitFor(() -> main.findViewById(R.id.zy_lib_tab_layout) != null, 3000);
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.zy_lib_tab_layout)).getChildAt(0)).getChildAt(1));
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> (rv[0] = list(main.getWindow().getDecorView())) != null && rv[0].getAdapter() != null
                && rv[0].getAdapter().getItemCount() > minItems, 5000);
        return rv[0];
    }

    static MaterialEntity item(RecyclerView library, int position) {
        return ((MaterialAdapter) (Object) ((ByRecyclerView.WrapAdapter) library.getAdapter()).inner).items.get(position);
    }

    /** a user's tap: the app ignores taps less than 200 ms apart */
    static void click(View v) {
        sleep(210);
        v.performClick();
        AppRun.idle(300);
    }

    /** a tap that opens a rewarded video (the server's API-video ad, once loaded): watched to the end or closed early */
    static void clickAndWatch(MainActivity main, View v, boolean toTheEnd) {
        waitFor(() -> AdManager.getInstance().isReady(), 10000);
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // ads the app showed before (interstitials) are not this one
        }
        click(v);
        Intent it = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<VideoActivity> ad = Robolectric.buildActivity(VideoActivity.class, it).setup();
        if (toTheEnd) {
            shadowOf((VideoView) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0)).getOnCompletionListener().onCompletion(null);
        } else {
            ad.get().finish();
        }
        ad.destroy();
        AppRun.idle(300);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static RecyclerView list(View v) {
        if (v instanceof RecyclerView && v.isShown() && v.getId() == R.id.rv_category && v.getClass().getSimpleName().startsWith("LoadMore")) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static Fragment host(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String dest(MainActivity main) {
        return main.getResources().getResourceEntryName(AppRun.nav(main).getCurrentDestination().getId());
    }

    /** idles the main looper (and lets background threads run) until the condition holds, at most ms of real time */
    static void waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppRun.idle(100);
            sleep(20);
        }
    }

    /** touch down/up on the canvas at the area's label point */
    static void tap(GlRenderView v, AreaItem a) {
        float[] p = at(v, a.x + 0.5f, a.y + 0.5f);
        touch(v, MotionEvent.ACTION_DOWN, p);
        touch(v, MotionEvent.ACTION_UP, p);
    }

    /** a short drag from the area's label point */
    static void drag(GlRenderView v, AreaItem a) {
        float[] p = at(v, a.x, a.y);
        touch(v, MotionEvent.ACTION_DOWN, p);
        touch(v, MotionEvent.ACTION_MOVE, new float[]{p[0] + 3, p[1]});
        touch(v, MotionEvent.ACTION_UP, new float[]{p[0] + 3, p[1]});
        AppRun.idle(300);
    }

    /** view position of an image pixel (the picture is fitted and centred) */
    static float[] at(GlRenderView v, float ix, float iy) {
        int w = v.layer.regionMap.getWidth(), h = v.layer.regionMap.getHeight();
        float fit = Math.min(v.getWidth() / (float) w, v.getHeight() / (float) h);
        return new float[]{(v.getWidth() - w * fit) / 2 + ix * fit, (v.getHeight() - h * fit) / 2 + iy * fit};
    }

    static void touch(View v, int action, float[] p) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, p[0], p[1], 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
