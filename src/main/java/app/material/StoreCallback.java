package app.material;

import app.ads.ResultCallback;

import android.text.TextUtils;

/**
 * Final step of a map download: a non-empty directory is cached in the manager's pathCache under
 * the map id, and the result is passed on to the caller's callback.
 */
public class StoreCallback implements ResultCallback<String> {
    public final DownloadCallback downloadCallback;

    public StoreCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onResult(String mapPath) {
        // A null or empty path is not cached, so the next getMapPath call tries again.
        if (!TextUtils.isEmpty(mapPath)) {
            downloadCallback.manager.pathCache.put(downloadCallback.mapId, mapPath);
        }
        if (downloadCallback.callback != null) {
            downloadCallback.callback.onResult(mapPath);
        }
    }
}
