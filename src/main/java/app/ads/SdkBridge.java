/*
 * Declares an SDK bridge. It starts with an Activity and Handler and takes resume notifications.
 * It has callback-based config, info and RequestHeader requests, string parameter and value
 * lookups, a user-id setter and a version string.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.model.base.bean.RequestHeader;

import app.pay.ConfigCallback;
import app.pay.InfoCallback;
import callback.RequestCallback;

public interface SdkBridge {
    void fetchConfig(String source, ConfigCallback callback);

    String getParam(String key);

    void sendRequest(RequestHeader header, RequestCallback callback);

    String getValue(String source);

    void setUserId(String source);

    void getInfo(String infoType, InfoCallback callback);

    String getVersion();

    void start(Activity context, Handler handler);

    void onResume();
}
