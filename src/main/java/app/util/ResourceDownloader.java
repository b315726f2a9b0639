/*
 * Starts downloads through DownloadManager, resolving relative URLs against a base address read
 * from AssetLoader and cached. It reports start, success or failure, with the elapsed whole
 * seconds, to DownloadStats, then hands the destination path or null to the caller.
 */
package app.util;

import app.ads.ResultCallback;
import app.assets.AssetLoader;
import app.callback.StatusListener;
import app.core.DownloadManager;
import app.stats.DownloadStats;
import app.task.Logger;

/**
 * 资源下载管理。
 */
public class ResourceDownloader {

    public static String baseUrl;

    /** 清理下载任务 */
    public static void clearCache() {
        // Empties DownloadManager's task collection in place.
        DownloadManager.getInstance().getTasks().clear();
    }

    /**
     * 下载文件，成功时回调目标路径，失败时回调 null，并上报耗时。
     */
    public static void download(String event, String url, final String destPath, final ResultCallback<String> resultCallback) {
        // The start time is taken before URL resolution, so the reported duration covers the whole
        // call.
        long l1 = System.currentTimeMillis();
        url = resolveUrl(url);
        Logger.logDebugApp("开始下载使用地址：" + url);

        DownloadStats.onDownloadStart(null, event);

        DownloadManager.getInstance().download(url, destPath, 0, new StatusListener() {
            @Override
            public void onDone() {
            }

            @Override
            public void onEvent(String eventName, int progress) {
                // Any onEvent call counts as success, whatever its name or progress, and each call
                // reports and invokes the callback. Durations are truncated, so 2.9 s reports 2.
                long l2 = System.currentTimeMillis();
                int duration = (int) ((l2 - l1) / 1000);
                DownloadStats.onDownloadSuccess(null, event, duration);
                if (resultCallback != null) {
                    resultCallback.onResult(destPath);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                long l2 = System.currentTimeMillis();
                int duration = (int) ((l2 - l1) / 1000);
                // The failure reason sent is always "noNet", whatever the error code.
                DownloadStats.onDownloadFail(null, event, duration, "noNet");
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                }
            }
        });
    }

    /**
     * 解析 URL：含 http 的直接使用，否则拼接基础地址。
     */
    public static String resolveUrl(String url) {
        if (url == null) return null;
        // Any occurrence of "http" counts, not only a leading scheme. Otherwise the base is
        // prepended with no separator added, so base B and "a.zip" give B followed directly by
        // "a.zip".
        if (url.contains("http")) {
            return url;
        }
        return getBaseUrl() + url;
    }

    /**
     * 获取远程资源的基础 URL，从资源配置读取 downloaderUrl 并缓存。
     */
    public static String getBaseUrl() {
        // A null parameter is not cached, so the lookup repeats on the next call.
        if (baseUrl == null) {
            baseUrl = AssetLoader.getInstance().getParam("downloaderUrl");
        }
        return baseUrl;
    }
}
