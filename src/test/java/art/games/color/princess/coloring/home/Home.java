package art.games.color.princess.coloring.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.task.PrefsStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsalix.common.newstatistic.ReportUploader;

import java.util.function.BooleanSupplier;

import onlineconfig.OnlineConfigClient;
import onlineconfig.OnlineConfigManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppRun;
import testsupport.TestDevice;

/** Steps the home-page tests share. */
final class Home {
    private Home() {
    }

    /** The app was first opened yesterday: what its launch counters stored then (LaunchStats, PlaybackController). */
    static void openedYesterday() {
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        PrefsStore.getInstance().putInt("userLastLaunchTime", (int) yesterday);
        PrefsStore.getInstance().putInt("userLauDayNoInterval", 1);
        PrefsStore.getInstance().putLong("launchTimeAndDay", yesterday);
        PrefsStore.getInstance().putLong("userFirstLaunchTime_key", yesterday + 86400);
    }

    /** Robolectric leaves the app's window hidden to its views (so Lottie's drawable never plays): shown, as on a device. */
    static void windowShown(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AppRun.idle(100);
    }

    /** The online params the config server answered, with some values changed (as its next answer would). */
    static void onlineParams(String... keyValues) {
        until("online params", () -> OnlineConfigManager.getInstance().isReady());
        JsonObject params = JsonParser.parseString(OnlineConfigClient.getPrefs(RuntimeEnvironment.getApplication())
                .getString(OnlineConfigClient.configJsonKey, "")).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addProperty(keyValues[i], keyValues[i + 1]);
        }
        OnlineConfigClient.getInstance().loadConfigJson(params.toString());
    }

    /** The properties of this device's events called name that reached the statistics server. */
    static String serverEvents(String name) {
        for (ReportUploader uploader : ReportUploader.uploaders) {
            uploader.upload(); // what the statistics SDK does on quit, instead of waiting for its next minute
        }
        AppRun.idle(100);
        sleep(200);
        StringBuilder out = new StringBuilder();
        try {
            for (JSONObject event : TestDevice.records("report.do")) {
                if (name.equals(event.getString("_event"))) out.append(event.get("properties")).append('\n');
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out.toString();
    }

    /** A user's tap: slower than the app's rapid-click guard (200 ms of real time), then the UI runs. */
    static void tap(View v) {
        sleep(210);
        v.performClick();
        AppRun.idle(300);
    }

    static void until(String what, BooleanSupplier done) {
        assertTrue("timed out waiting: " + what, AppRun.until(done));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
