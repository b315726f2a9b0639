/*
 * Declares a bridge contract. It attaches with a Context and Handler, returns a boolean flag query
 * through ResultCallback, offers string lookups and a token fetch, and tracks events with a
 * parameter map.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public interface AdBridge {
    void setVolume(int volume);

    void attach(Context context, Handler handler);

    void saveValue(String value);

    void queryFlag(String key, ResultCallback<Boolean> callback);

    String fetchToken(Context context, String adParam);

    boolean isEnabled();

    void clearCache();

    void trackEvent(String eventName, HashMap<String, Object> eventParam);

    String resolveValue(String source);
}
