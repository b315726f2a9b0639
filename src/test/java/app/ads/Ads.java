package app.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.startup.InitializationProvider;

import art.games.color.princess.coloring.MainActivity;
import art.games.color.princess.coloring.StartActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsalix.common.newstatistic.ReportUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import onlineconfig.OnlineConfigClient;
import onlineconfig.OnlineConfigManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import testsupport.AppRun;
import testsupport.TestDevice;

/** The ad tests' steps: the app's start keeping MainActivity's controller, online params, the server's ad events. */
final class Ads {
    static ActivityController<MainActivity> main;

    /** As AppRun.start, after the manifest's androidx-startup provider (ProcessLifecycleOwner) that Android creates first. */
    static MainActivity start(Consumer<Activity> onSplash) {
        Robolectric.setupContentProvider(InitializationProvider.class, "art.games.color.princess.coloring.androidx-startup");
        ShadowChoreographer.setPaused(true);
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        onSplash.accept(splash.get());
        AppRun.idle(3000);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy(); // the finished splash goes, as on a device
        AppRun.idle(4000);
        return main.get();
    }

    /** The config server's answer with these params changed. */
    static void online(String... keyValues) {
        assertTrue(AppRun.until(() -> OnlineConfigManager.getInstance().isReady()));
        JsonObject params = JsonParser.parseString(OnlineConfigClient.getPrefs(RuntimeEnvironment.getApplication())
                .getString(OnlineConfigClient.configJsonKey, "")).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addProperty(keyValues[i], keyValues[i + 1]);
        }
        OnlineConfigClient.getInstance().loadConfigJson(params.toString());
    }

    /** The user leaves the app and comes back after this many ms. */
    static void leaveAndReturn(long ms) {
        main.pause().stop();
        AppRun.idle(ms);
        main.restart().resume(); // onRestart, onStart, onResume
        AppRun.idle(500);
    }

    /** This device's events of this name the statistics server stored (after the app's pending uploads). */
    static List<JSONObject> events(String name) throws Exception {
        ReportUploader.uploaders.forEach(ReportUploader::upload);
        assertTrue(AppRun.until(() -> ReportUploader.uploaders.stream().allMatch(u -> u.queue.isEmpty())));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : TestDevice.records("/EventStatServ/report.do")) {
            if (name.equals(e.getString("_event"))) out.add(e);
        }
        return out;
    }

    static List<String> places(String name) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject e : events(name)) out.add(e.getJSONObject("properties").optString("place"));
        return out;
    }

    /** A user's tap, slower than the app's rapid-click guard (200 ms of real time). */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(210);
        assertTrue(v.performClick());
        AppRun.idle(300);
    }
}
