/*
 * Manages one video ad from an ad API. It requests ad data for the remotely configured unit id,
 * parses the response into a LevelInfo, downloads the video through AdVideoHelper and opens
 * VideoActivity with the downloaded assets. init must run first so the context and unit id are
 * set. requestAd, parseAds and downloadVideo then chain through asynchronous callbacks that set
 * requestDone, loading and adReady. showVideo plays only when adReady is true, and onPlayResult(1)
 * marks the ad consumed and requests the next one at once.
 */
package app.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads2.AdParamsUtil;
import app.ads2.AdVideoHelper;
import app.config.LevelInfo;
import app.network.ApiManager;
import app.task.AppUtil;
import app.task.Logger;

import com.model.base.BaseApp;
import com.module.ad_api.ui.VideoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.RemoteConfig;

import app.listener.AdCallback;

import callback.RequestCallback;

import app.common.AdConfig;

public class VideoAdManager extends app.base.BaseManager {
    /**
     * Sent with every ad request and passed to VideoActivity under the "apiId" extra.
     */
    public final int apiId = 28;
    public final String adType = "video";
    public Context context;
    /**
     * True after a successful response, even one that held no ad. It is cleared on failure and
     * after a played ad, and while it is true, checkAdReady and showVideo do not start a new
     * request.
     */
    public boolean requestDone = false;
    /**
     * Set only by the AdVideoHelper listener once a download reports its outcome, so it stays
     * false until a video file is in place.
     */
    public boolean adReady = false;
    /**
     * Stops a second download from starting while the helper is still working. The helper's
     * listener clears it.
     */
    public boolean loading = false;
    /**
     * Counts consecutive ads whose label equals this app's package name. It is reset once a real
     * download starts.
     */
    public int retryCount = 0;
    public LevelInfo adData;
    public AdVideoHelper videoLoader;
    public AdCallback resultListener;
    /**
     * An empty unit id disables the manager: init, checkAdReady, loadAd, showVideo and requestAd
     * all return early on it.
     */
    public String locationId = "";

    public static VideoAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched, and JVM class
     * initialisation makes that happen once.
     */
    public static class InstanceHolder {
        public static final VideoAdManager instance = new VideoAdManager();

        public static VideoAdManager getInstance() {
            return InstanceHolder.instance;
        }

    }

    /**
     * Must run before any other call, because requestAd and downloadVideo use the stored context.
     * It also starts the first load.
     */
    public void init(Context context) {
        this.context = context;
        locationId = RemoteConfig.get("api_video_unit_id");
        Logger.logDebug("ApiAdManager", "init config locationId is >" + locationId);
        loadAd("init");
    }

    /**
     * Returns 2 when a downloaded ad is ready and 1 otherwise. When no ad data exists and no
     * successful response has arrived, it also starts a request, so polling this method keeps
     * loading going.
     */
    public int checkAdReady() {
        if (TextUtils.isEmpty(locationId)) {
            Logger.logDebug("ApiAdManager", "isAdReady locationId is empty");
            return 1;
        } else if (adData == null) {
            Logger.logDebug("ApiAdManager", "isAdReady mData is null");
            if (!requestDone) {
                requestAd();
            }
            return 1;
        } else {
            int value = adReady ? 2 : 1;
            Logger.logDebug("ApiAdManager", "isAdReady value >" + value);
            return value;
        }
    }

    /**
     * Refuses to replace ad data that has not been played yet. A request starts only when adData
     * is null or marked finished.
     */
    public void loadAd(String loadEvent) {
        Logger.logDebug("ApiAdManager", "loadAd loadEvent is " + loadEvent);
        if (TextUtils.isEmpty(locationId)) {
            Logger.logDebug("ApiAdManager", "loadAd locationId is empty");
            return;
        }
        if (adData != null && !adData.isFinished()) {
            Logger.logDebug("ApiAdManager", "mData is not consumed..>" + loadEvent);
            return;
        }
        requestAd();
    }

    /**
     * Only 1 counts as a completed play, which consumes the ad and fetches another. Any other
     * value is passed to the listener unchanged. For example, showVideo with no ad calls
     * onPlayResult(2), which only forwards 2.
     */
    public void onPlayResult(int result) {
        Logger.logDebug("ApiAdManager", "onPlayResult..>" + result);
        if (result == 1) {
            if (adData != null) {
                adData.setFinished(true);
            }
            adReady = false;
            requestDone = false;
            AdConfig.adTag = "TestApiAd";
            requestAd();
        }
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    /**
     * Does nothing unless the body is non-empty, has "adsinfo" and has status "success". Each
     * entry that parses overwrites adData, so the last parseable entry wins; entries that throw
     * are skipped. adData is never cleared here, so a response with no usable ads leaves the
     * previous ad in place.
     */
    public final void parseAds(String data, String defLocationId) throws JSONException {
        if (data != null && data.length() > 0) {
            JSONObject jsInfo = new JSONObject(data);
            String status = jsInfo.has("status") ? jsInfo.getString("status") : "error";
            String type = jsInfo.has("type") ? jsInfo.getString("type") : "error";
            int adid = jsInfo.has("adid") ? jsInfo.getInt("adid") : 0;
            if (jsInfo.has("adsinfo") && "success".equals(status)) {
                JSONArray ads = jsInfo.getJSONArray("adsinfo");
                Logger.logDebug("ApiAdManager", type + " 请求广告数量为:" + ads.length());
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject jsAd = ads.getJSONObject(i);
                    try {
                        adData = AdParamsUtil.parseAdObject(jsAd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void showVideo(String videoName, AdCallback callback) {
        Logger.logDebug("ApiAdManager", "showVideo videoName >" + videoName);
        // Stored before any check so that every failure path below, via onPlayResult(2), reaches
        // this caller's callback.
        this.resultListener = callback;
        if (TextUtils.isEmpty(locationId)) {
            Logger.logDebug("ApiAdManager", "showVideo locationId is empty");
            onPlayResult(2);
            return;
        }
        if (!adReady) {
            if (requestDone) {
                Logger.logDebug("ApiAdManager", "showVideo no ad");
                onPlayResult(2);
            } else {
                requestAd();
                onPlayResult(2);
            }
            return;
        }

        startVideoActivity();
    }

    /**
     * Skips ads whose label is this app's own package. Traced: the first three such ads in a row
     * raise retryCount to 1, 2 and 3 and each triggers a reload. The fourth raises it to 4 and
     * stops reloading.
     */
    public final void downloadVideo() {

        if (adData == null || context == null) {
            Logger.logDebug("ApiAdManager", "doVideo data is null or context is null!");
            return;
        }

        if (adData.getLabel().equals(AppUtil.getPackageName(context))) {
            Logger.logDebug("ApiAdManager", "cur video ad is self, no need do next!");
            retryCount++;
            // Clearing adData lets loadAd's not-consumed check pass, so the reload actually sends
            // a request.
            adData = null;
            if (retryCount < 4) {
                loadAd("reload");
            }
            return;
        }

        if (loading) {
            Logger.logDebug("ApiAdManager", "doVideo is loading !");
            return;
        }
        retryCount = 0;
        Logger.logDebug("ApiAdManager", "doVideo start");
        loading = true;
        // The helper and its listener are created once and reused. Because the listener clears
        // loading, a new download can begin only after the previous one has reported.
        if (videoLoader == null) {
            videoLoader = new AdVideoHelper();
            videoLoader.setListener(new AdVideoHelper.ResultCallback() {
                @Override
                public void onResult(Boolean success) {
                    Logger.logDebug("ApiAdManager", "doVideo LoadSuccess " + success);
                    adReady = success;
                    loading = false;
                }
            });
        }
        videoLoader.setAdData(adData);
        videoLoader.downloadVideo();
    }

    /**
     * Copies the helper's fields into the intent extras that VideoActivity receives. Each key is
     * tied to the specific getter beside it, so changing a key or a getter changes what the
     * activity gets. Reached only when adReady is true, which implies videoLoader already exists.
     */
    public final void startVideoActivity() {
        Logger.logDebug("ApiAdManager", "goToPlayVideo");
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoLoader.getVideoFilePath());
        bundle.putInt("videoDura", videoLoader.getClickPosType());
        bundle.putSerializable("videoPgtMap", videoLoader.getProgressEventsMap());
        bundle.putSerializable("videoEvtMap", videoLoader.getEndTrackingMap());
        bundle.putString("cadEnd", videoLoader.getEndImagePath());
        bundle.putString("dpUrl", videoLoader.getTitle());
        bundle.putSerializable("dpUrlList", videoLoader.getDownloadLinks());
        bundle.putInt("urlAtt", videoLoader.getVideoDuration());
        bundle.putString("urlAtu", videoLoader.getActionType());
        bundle.putInt("clickPosType", videoLoader.getFormat());
        bundle.putSerializable("trackMap", videoLoader.getEventsMap());
        bundle.putString("positionType", "video");
        bundle.putInt("apiId", apiId);
        bundle.putString("dlpkg", videoLoader.getText());
        bundle.putInt("keep", videoLoader.getCloseType());
        bundle.putString("icon", videoLoader.getIconFileName());
        bundle.putString("title", videoLoader.getClickType());
        bundle.putString("subtitle", videoLoader.getDeliveryType());
        bundle.putString("text", videoLoader.getHotspot());
        // Launches only when a current activity exists and is not finishing. Otherwise nothing is
        // started and no result is reported to the listener.
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            Intent it = new Intent(BaseApp.getActivity(), VideoActivity.class);
            it.putExtras(bundle);
            BaseApp.getActivity().startActivityForResult(it, 0);
        }
    }

    /**
     * Asynchronous. A failure clears requestDone so the next readiness check or showVideo retries.
     * A success sets it before parsing, even if no ad comes out of the body.
     */
    public final void requestAd() {
        Logger.logDebug("ApiAdManager", "startRequestAd");
        if (TextUtils.isEmpty(locationId)) {
            Logger.logDebug("ApiAdManager", "startRequestAd locationId is empty");
            return;
        }
        ApiManager.getInstance().requestAd(context, apiId, adType, locationId, new RequestCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                requestDone = false;
                Logger.logDebugApp("startRequestAdMaterial onError..code>" + errorCode + "<msg>" + msg);
            }

            @Override
            public void onSuccess(String data) {
                requestDone = true;
                Logger.logDebugApp("startRequestAd onResult..>" + data);
                try {
                    parseAds(data, locationId);
                    // adData can still hold an earlier ad here, because parseAds does not clear
                    // it.
                    if (adData == null) {
                        return;
                    }
                    // Downloads only when the ad's version field equals "video". Other types are
                    // logged and left in adData.
                    if (adType.equals(adData.getVersion())) {
                        Logger.logDebug("ApiAdManager", "start download ad");
                        downloadVideo();
                    } else {
                        Logger.logDebug("ApiAdManager", "ad type is not video..>" + adData.getVersion());
                    }
                } catch (JSONException e) {
                    Logger.logErrorApp("startRequestAd error..>" + e.getMessage());
                }
            }
        });
    }

}
