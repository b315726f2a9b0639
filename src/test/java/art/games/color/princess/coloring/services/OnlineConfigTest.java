/*
 * Checks how the app's online params behave when their server fails at first. FailingConfigServer,
 * the test's application, puts a local HTTP server in front of the configured address before the
 * app's own onCreate runs. That server answers 500 while up is false and forwards requests once it
 * is true. The test checks the defaults and waits for two failures. It then lets the server answer
 * and checks the stored and served params, and that the request count stays flat for 6 s.
 */
package art.games.color.princess.coloring.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.analytics.Analytics;
import app.remoteconfig.RemoteConfig;
import app.task.ConfigUtil;
import art.games.color.princess.coloring.MyApplication;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import onlineconfig.OnlineConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppRun;

/**
 * Online params from the app's start while the config server first fails: readers get their defaults, the client
 * retries until the server answers, then stores the params, serves them to RemoteConfig / the ad switches and stops
 * polling (next refresh in 30 min).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OnlineConfigTest.FailingConfigServer.class)
public class OnlineConfigTest {
    /**
     * Static so that the handler, running on the server's thread, and the test count the same
     * requests.
     */
    static final AtomicInteger failed = new AtomicInteger(), served = new AtomicInteger();
    /**
     * Written by the test thread and read by the handler, so volatile keeps the switch visible
     * across both.
     */
    static volatile boolean up;

    /** The app whose config server (the address in comAppConfig.json) answers 500 until {@code up}, then the real one. */
    public static class FailingConfigServer extends MyApplication {
        @Override
        public void onCreate() {
            try {
                // Read before the override below, so requests can still be forwarded to the
                // configured address.
                String real = ConfigUtil.getConfigStringValue(this, "umengKey", "");
                // Port 0 lets the system pick a free port, which is read back when the address is
                // stored.
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", ex -> {
                    byte[] body = new byte[0];
                    if (up) {
                        HttpURLConnection c = (HttpURLConnection) new URL(real + ex.getRequestURI()).openConnection();
                        c.setRequestMethod("POST");
                        body = c.getInputStream().readAllBytes();
                        served.incrementAndGet();
                    } else {
                        failed.incrementAndGet();
                    }
                    // A length of -1 tells HttpExchange there is no body, which fits the 500
                    // answers whose body stays empty.
                    ex.sendResponseHeaders(up ? 200 : 500, body.length == 0 ? -1 : body.length);
                    ex.getResponseBody().write(body);
                    ex.close();
                });
                server.start();
                // Must come before super.onCreate so that the start-up code reads the local
                // address.
                ConfigUtil.configMap.put("umengKey", "http://127.0.0.1:" + server.getAddress().getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void paramsLoadAfterServerErrorsThenPollingStops() throws Exception {
        AppRun.start();
        assertFalse(OnlineConfigManager.getInstance().isReady());
        assertFalse("default isShowAd 0", Analytics.isAdEnabled());
        assertEquals("", RemoteConfig.getString("openAdDuration"));

        waitFor(() -> failed.get() >= 2);
        up = true;
        waitFor(() -> OnlineConfigManager.getInstance().isReady());
        assertTrue(Analytics.isAdEnabled());
        assertEquals("30", RemoteConfig.getString("openAdDuration"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("onlineSp2", Context.MODE_PRIVATE)
                .getString("onlineJson2", "").contains("\"isShowAd\":\"1\""));

        // Snapshot, then 6 s of real time, longer than a 5 s poll, so any further request would
        // raise the count.
        int requests = failed.get() + served.get();
        Thread.sleep(6000);
        assertEquals("no polling every 5 s after success", requests, failed.get() + served.get());
    }

    /**
     * Waits up to 20 s, each round moving the looper clock 100 ms and sleeping 100 ms so server
     * threads can answer; the final assert fails if the deadline passed.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppRun.idle(100);
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
