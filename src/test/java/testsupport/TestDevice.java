package testsupport;

import android.provider.Settings;

import app.device.DeviceInfo;
import art.games.color.princess.coloring.MyApplication;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The app on a device with an ANDROID_ID of its own, so its statistics on the shared local server can be told apart. */
public class TestDevice extends MyApplication {
    static final String EVENTS = "target/server-events.jsonl";
    static long from;

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().substring(24));
        from = new java.io.File(EVENTS).length();
        super.onCreate();
    }

    /** The records of this device the server stored since the app started, of the endpoint ending in {@code path}. */
    public static List<JSONObject> records(String path) throws Exception {
        String id = DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication());
        List<JSONObject> out = new ArrayList<>();
        try (RandomAccessFile f = new RandomAccessFile(EVENTS, "r")) {
            f.seek(from);
            for (String line; (line = f.readLine()) != null; ) {
                line = new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (!line.contains(id) || !line.contains(path + "\"")) continue;
                JSONArray data = new JSONObject(line).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    if (id.equals(data.getJSONObject(i).optString("_dev_id"))) out.add(data.getJSONObject(i));
                }
            }
        }
        return out;
    }
}
