package art.games.color.princess.coloring.number;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.coloring.ColoringFragment;
import app.material.OfflineMapManager;
import app.render.BoardView;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.fragment.NumberColorInFragment;
import com.module.ad_api.ui.VideoActivity;

import java.util.function.BooleanSupplier;

import onlineconfig.OnlineConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;

/** Drives the number game for the tests of this package. */
final class Game {
    private Game() {
    }

    /** The app on its second launch day, when the home page shows the number-colour button for every A/B group. */
    static MainActivity startOnDay2() {
        PrefsStore.getInstance().putInt("userLastLaunchTime", (int) (System.currentTimeMillis() / 1000 - 2 * 86400));
        return start();
    }

    /** The app's start, then time for the online config: the ads poll for it on the looper clock, it comes over the network. */
    static MainActivity start() {
        MainActivity main = AppRun.start();
        for (int i = 0; i < 100 && TextUtils.isEmpty(OnlineConfigManager.getConfigValue("isShowAd")); i++) {
            AppRun.idle(100);
            sleep(100);
        }
        return main;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds (network and unzip run on other threads). */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            AppRun.idle(100);
            sleep(20);
        }
    }

    static String dest(MainActivity main) {
        return main.getResources().getResourceEntryName(AppRun.nav(main).getCurrentDestination().getId());
    }

    static Fragment page(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the nav host shows a page of the given class with its views. */
    static <T extends Fragment> View screen(MainActivity main, Class<T> page) {
        await(page.getSimpleName(), () -> page.isInstance(page(main)) && page(main).getView() != null);
        return page(main).requireView();
    }

    /** The game screen once its board is ready for taps (level unpacked, intro zoom over). */
    static ColoringFragment board(MainActivity main) {
        screen(main, NumberColorInFragment.class);
        ColoringFragment game = ((NumberColorInFragment) page(main)).presenter;
        await("board", () -> game.djView != null);
        return game;
    }

    /** Taps the label point of an area: image pixel → the board's camera → a point on the screen. */
    static void tap(ColoringFragment game, int areaId) {
        AreaItem area = OfflineMapManager.getInstance().findArea(game.data.levelData.id, areaId, game.data.levelId);
        BoardView board = game.colorPainter.gameView;
        float[] clip = board.renderer.project(area.x / (float) area.w, area.y / (float) area.h);
        float x = board.getWidth() * (clip[0] / 2f + 0.5f), y = board.getHeight() * (0.5f - clip[1] / 2f);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(600);
    }

    /** Taps the next area of the current group until the level is done. */
    static void finish(ColoringFragment game) {
        while (game.data.levelState.nextTouchGroupId != -1) {
            tap(game, game.data.levelState.nextTouchItemIds.get(0));
        }
    }

    /** Clicks as a user would: the app ignores clicks less than 200 ms (of real time) apart. */
    static void click(View view) {
        sleep(250);
        view.performClick();
        AppRun.idle(100);
    }

    /** The rewarded video the app just opened (the server's API-video ad): watched to its end, or closed early. */
    static void watchAd(MainActivity main, boolean toTheEnd) {
        Intent it = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<VideoActivity> ad = Robolectric.buildActivity(VideoActivity.class, it).setup();
        if (toTheEnd) {
            VideoView video = (VideoView) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0);
            shadowOf(video).getOnCompletionListener().onCompletion(null);
        } else {
            ad.get().finish();
        }
        ad.destroy();
        AppRun.idle(300);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
