/*
 * Continues a map download: a non-empty zip path is handed to decodeAndExtract with a
 * StoreCallback wrapping this object, and a null or empty path is reported to the caller as null.
 */
package app.material;

import app.ads.ResultCallback;

import android.text.TextUtils;

public class DownloadCallback implements ResultCallback<String> {
    public final OfflineMapManager manager;
    public final int mapId;
    /**
     * May be null; each result is then dropped.
     */
    public final ResultCallback callback;

    public DownloadCallback(OfflineMapManager manager, int mapId, ResultCallback callback) {
        this.manager = manager;
        this.mapId = mapId;
        this.callback = callback;
    }

    @Override
    public void onResult(String zipPath) {
        if (!TextUtils.isEmpty(zipPath)) {
            manager.decodeAndExtract(zipPath, mapId, new StoreCallback(this));
        } else {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }
}
