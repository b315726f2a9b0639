/*
 * Takes one ad entry produced by AdParamsUtil.parseAdObject, downloads its video and exposes the
 * entry's fields through getters. setListener and setAdData must be called before downloadVideo,
 * because the download reads adData.fileUrl and every outcome calls listener. The entry's full
 * JSON is parsed once into ad, and each getter reads one key of it with opt defaults.
 */
package app.ads2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.callback.StatusListener;
import app.config.LevelInfo;
import app.core.DownloadManager;
import app.task.Logger;

/**
 * downloads the video of a server API-video ad and hands its fields to VideoActivity
 */
public class AdVideoHelper {

    public interface ResultCallback {
        void onResult(Boolean success);
    }

    public ResultCallback listener;
    public LevelInfo adData;
    /**
     * Starts as an empty object, so before setAdData the getters return 0, empty strings or empty
     * collections.
     */
    public JSONObject ad = new JSONObject();
    public String videoFilePath;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setAdData(LevelInfo adData) {
        this.adData = adData;
        try {
            ad = new JSONObject(adData.getSource());
        } catch (JSONException e) {
            // Source text that cannot be parsed falls back to an empty object instead of failing.
            ad = new JSONObject();
        }
    }

    public void downloadVideo() {
        // The file goes into CommonUtil's download directory under the name taken from the URL,
        // with ad_video.mp4 passed as the fallback name.
        String path = CommonUtil.getDownloadDir() + File.separator + CommonUtil.getFileNameFromUrl(adData.fileUrl, "ad_video.mp4");
        DownloadManager.getInstance().download(adData.fileUrl, path, 0, new StatusListener() {
            @Override
            public void onEvent(String filePath, int code) {
                // videoFilePath stays null until this success callback stores the path reported by
                // the download.
                videoFilePath = filePath;
                listener.onResult(true);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logDebug("ApiAdManager-VideoHelper", "download error " + msg);
                listener.onResult(false);
            }

            @Override
            public void onDone() {
                // onDone reports false, the same result as an error.
                listener.onResult(false);
            }
        });
    }

    /**
     * Copies a nested object of ad into a string map, converting each value with optString; a
     * missing or non-object key gives an empty map.
     */
    public HashMap<String, String> map(String key) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject json = ad.optJSONObject(key);
        if (json != null) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, json.optString(k));
            }
        }
        return map;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    /**
     * Each getter below reads one fixed key of ad; a missing key yields 0 from optInt or an empty
     * string from optString.
     */
    public int getClickPosType() {
        return ad.optInt("videoDura");
    }

    public HashMap<String, String> getProgressEventsMap() {
        return map("videoPgtMap");
    }

    public HashMap<String, String> getEndTrackingMap() {
        return map("videoEvtMap");
    }

    public String getEndImagePath() {
        return ad.optString("cadEnd");
    }

    public String getTitle() {
        return ad.optString("dpUrl");
    }

    public ArrayList<String> getDownloadLinks() {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = ad.optJSONArray("dpUrlList");
        // The null test in the loop condition turns a missing array into an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public int getVideoDuration() {
        return ad.optInt("urlAtt");
    }

    public String getActionType() {
        return ad.optString("urlAtu");
    }

    public int getFormat() {
        return ad.optInt("clickPosType");
    }

    public HashMap<String, String> getEventsMap() {
        return map("trackMap");
    }

    public String getText() {
        return ad.optString("dlpkg");
    }

    public int getCloseType() {
        return ad.optInt("keep");
    }

    public String getIconFileName() {
        return ad.optString("icon");
    }

    public String getClickType() {
        return ad.optString("title");
    }

    public String getDeliveryType() {
        return ad.optString("subtitle");
    }

    public String getHotspot() {
        return ad.optString("text");
    }
}
