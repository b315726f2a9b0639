package art.games.color.princess.coloring.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import app.analytics.Analytics;
import app.device.StatisticHelper;
import app.task.PrefsStore;
import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.solsalix.common.newstatistic.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;
import testsupport.TestDevice;

/**
 * From the app's start (initializers: online config, statistics, usage time): the user's events, the user info and the
 * usage-time milestone reach the statistics server; the online params are loaded; the install day is recorded. Releasing
 * the statistics sends every queued event, more than one batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class StatisticsTest {

    @Test
    public void startReportsUserInfoEventsAndUsageMilestonesOnce() throws Exception {
        MainActivity main = AppRun.start();
        assertTrue("online params loaded at start", Analytics.isAdEnabled());
        assertTrue("install day 1 recorded", PrefsStore.getInstance().getBoolean("af_user_day_1_key", false));

        String text = "feedback " + UUID.randomUUID();
        main.findViewById(R.id.setting_iv).performClick();
        AppRun.idle(300);
        Dialog feedback = tap(ShadowDialog.getLatestDialog(), R.id.view_feedback);
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText(text);
        tap(feedback, R.id.tv_submit);
        // six minutes in the foreground pass the 5-minute usage threshold (reported as ad_volume 1), once
        AppRun.idle(6 * 60_000);

        long end = System.currentTimeMillis() + 90_000;
        List<JSONObject> events;
        do {
            AppRun.idle(100);
            Thread.sleep(400);
            events = TestDevice.records("/EventStatServ/report.do");
        } while (count(events, "ad_volume") == 0 && System.currentTimeMillis() < end);

        assertFalse("user info uploaded", TestDevice.records("/UserStatServ/reportV2").isEmpty());
        List<String> feedbackEvents = new ArrayList<>(), volumes = new ArrayList<>();
        for (JSONObject e : events) {
            JSONObject p = e.getJSONObject("properties");
            if (e.getString("_event").equals("view_click")) feedbackEvents.add(p.getString("content"));
            if (e.getString("_event").equals("ad_volume")) volumes.add(p.getString("volume"));
        }
        assertTrue(feedbackEvents.contains("comment:" + text));
        assertEquals(List.of("1"), volumes);

        StatisticHelper.setTimeout(3000); // release waits this long, not for the next timed upload
        for (int i = 0; i < 25; i++) StatisticsAgent.getInstance().sendEvent("release_check", null, null, false);
        Thread release = new Thread(StatisticsAgent.getInstance()::release); // the uploads' answers come on the main looper
        release.start();
        while (release.isAlive()) {
            AppRun.idle(100);
            Thread.sleep(100);
        }
        assertEquals("two batches of at most 20", 25, count(TestDevice.records("/EventStatServ/report.do"), "release_check"));
    }

    static int count(List<JSONObject> events, String name) {
        int n = 0;
        for (JSONObject e : events) n += e.optString("_event").equals(name) ? 1 : 0;
        return n;
    }

    /** taps like a user (clicks closer than 200 ms apart are dropped by ClickThrottle), returns the newest dialog */
    static Dialog tap(Dialog dialog, int id) throws InterruptedException {
        Thread.sleep(250);
        dialog.findViewById(id).performClick();
        AppRun.idle(300);
        return ShadowDialog.getLatestDialog();
    }
}
