package art.games.color.princess.coloring.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import app.assets.AssetLoader;
import app.assets.BackgroundMusic;
import app.assets.FreeColorStore;
import app.lanlezo.LanleZoCache;
import app.material.MaterialManager;

import com.model.base.manager.ComRequestManager;
import com.model.pay.net.PayRequestManager;
import com.sun.net.httpserver.HttpServer;

import config.AppConfig;
import data.ZipConfig;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppRun;
import testsupport.TestDevice;

/** What the main activity starts: pay-server login (retried every 3 s), then the products' status; preloads; music; memory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class MainServicesTest {
    /** the pay server's calls, as "api code", and when (the app's clock) */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    final List<Long> times = Collections.synchronizedList(new ArrayList<>());

    /** Stands between the app and the local pay server (loginUrl): forwards its calls, but answers the first two logins 503. */
    String payProxy() throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            String api = ex.getRequestURI().getPath().substring(ex.getRequestURI().getPath().lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes(), reply = new byte[0];
            int code = 503;
            if (!api.equals("login") || calls.stream().filter(c -> c.startsWith("login")).count() >= 2) {
                HttpURLConnection up = (HttpURLConnection) new URL(AssetLoader.getInstance().getParam("loginUrl") + api).openConnection();
                up.setRequestMethod("POST");
                ex.getRequestHeaders().forEach((k, v) -> up.setRequestProperty(k, v.get(0)));
                up.setDoOutput(true);
                up.getOutputStream().write(body);
                code = up.getResponseCode();
                reply = up.getInputStream().readAllBytes();
            }
            times.add(SystemClock.uptimeMillis());
            calls.add(api + " " + (code == 200 ? new String(reply).replaceAll(".*\"code\":\"(\\d+)\".*", "$1") : code));
            ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        proxy.start();
        return "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
    }

    @Test
    public void mainActivityServices() throws Exception {
        ComRequestManager.getInstance().initRetrofit(payProxy()); // the app's pay client, built for the proxy's address
        FreeColorStore.getInstance().saveMusicSetting(false);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        AppRun.start();
        // login: refused twice by the server, asked again every 3 s (not sooner), then logged in
        Home.until("three logins", () -> calls.size() == 3);
        assertEquals("[login 503, login 503, login 200]", calls.toString());
        for (int i = 1; i < 3; i++) {
            long gap = times.get(i) - times.get(i - 1);
            assertTrue("retry after " + gap + " ms", gap >= 3000 && gap <= 3300);
        }
        Home.until("token", () -> PayRequestManager.getInstance().header != null);

        // then the status of the five products from the pay server, with the token it gave
        AppRun.idle(6500);
        Home.until("product status", () -> calls.size() == 8);
        assertEquals(Collections.nCopies(5, "queryOrders 200"), calls.subList(3, 8));
        assertFalse(FreeColorStore.getInstance().isSkuPurchased("art.games.color.princess.coloring.noads"));

        // preloads: the library's groups, the level list, the lists of bundled level zips and covers
        assertFalse(LanleZoCache.getInstance().childGroupsByParent.isEmpty());
        assertFalse(MaterialManager.getMaterialList(MaterialManager.getInstance()).isEmpty());
        assertEquals(AssetLoader.getInstance().readAssetWithDefaultKey(RuntimeEnvironment.getApplication(), "unline/zips.txt"), ZipConfig.firstValue);
        assertTrue(ZipConfig.firstValue.contains(".zip,"));
        assertTrue(ZipConfig.secondValue.contains(".jpg,"));
        // music off: no background music; 4 GB of memory: the high-memory flag
        assertFalse(BackgroundMusic.getInstance().isPlaying());
        assertTrue(AppConfig.highMemory);
    }
}
