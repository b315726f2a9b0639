/*
 * Downloads files and loads images with Glide. Relative URLs are resolved against a base URL that
 * is read from AssetLoader's downloaderUrl parameter and cached in baseUrl. downloadFile passes
 * the resolved URL to DownloadManager and reports the start, failure and success to DownloadStats
 * and the callback. loadImageWithOptions builds RequestOptions, then chooses how to load depending
 * on whether the path is a bundled asset, contains the app package name, or is any other URL.
 */
package app.game;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import app.ads.ResultCallback;
import app.assets.AssetLoader;
import app.callback.StatusListener;
import app.core.DownloadManager;
import app.task.Logger;

import com.app.newziyou.R;
import com.app.newziyou.glide.UrlGlideModule;
import com.bumptech.glide.Priority;
import com.model.base.BaseApp;

import com.bumptech.glide.request.RequestOptions;
import app.stats.DownloadStats;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ResourceLoader {

    public static String baseUrl;

    /**
     * Empties the collection DownloadManager returns from getTasks.
     */
    public static void clearCache() {
        DownloadManager.getInstance().getTasks().clear();
    }

    /**
     * Elapsed time is reported in whole seconds, (end - start) / 1000, so 3400 ms becomes 3.
     * onDone does nothing; success is signalled only through onEvent, and each onEvent call
     * reports success and hands savePath to the callback. An error hands the callback null.
     */
    public static void downloadFile(final String key, String url, final String savePath, final ResultCallback<String> callback) {

        final long start = System.currentTimeMillis();

        String resolvedUrl = resolveUrl(url);

        Logger.logDebugApp("download：" + resolvedUrl);

        DownloadStats.onDownloadStart(null, key);
        DownloadManager.getInstance().download(resolvedUrl, savePath, 0, new StatusListener() {
            @Override
            public void onDone() {

            }

            @Override
            public void onError(int errorCode, String message) {
                long end = System.currentTimeMillis();
                DownloadStats.onDownloadFail(null, key, (int) ((end - start) / 1000), message);
                if (callback != null) callback.onResult(null);
            }

            @Override
            public void onEvent(String event, int param) {
                long end = System.currentTimeMillis();
                DownloadStats.onDownloadSuccess(null, key, (int) ((end - start) / 1000));

                if (callback != null) callback.onResult(savePath);
            }
        });
    }

    /**
     * Any URL containing "http" anywhere is returned as is. Every other URL gets the base URL
     * prefixed with no separator added, so base "B" and "c.jpg" give "Bc.jpg". If the base is
     * null, the result begins with "null".
     */
    public static String resolveUrl(String url) {
        if (url == null) return null;
        if (url.contains("http")) {
            return url;
        }
        return getBaseUrl() + url;
    }

    /**
     * Null or empty paths are skipped. Other paths load with CenterCrop and no placeholder
     * argument, so the default placeholder applies.
     */
    public static void loadImage(ImageView imageView, String urlOrPath, Integer width, Integer height) {
        if (!TextUtils.isEmpty(urlOrPath)) {
            loadImageWithOptions(imageView, urlOrPath, width, height, null, new CenterCrop());
        }
    }

    /**
     * Glide is bound to BaseApp's current activity, not to the ImageView's own context. Nothing
     * loads when that activity is missing or finishing.
     */
    public static void loadImageWithOptions(ImageView imageView, String urlOrPath, Integer width, Integer height, Integer placeholder, BitmapTransformation config) {
        final Activity activity = BaseApp.getActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        RequestOptions glideRequest;

        // A null transformation falls back to CenterCrop, so a transform is always applied.
        if (config != null) {
            glideRequest = options.transform(config);
        } else {
            glideRequest = options.transform(new CenterCrop());
        }


        // The size is overridden only when both dimensions are given.
        if (width != null && height != null) {
            glideRequest = glideRequest.override(width, height);
        }

        // Without a placeholder, a fixed default drawable is used.
        if (placeholder != null) {
            glideRequest = glideRequest.placeholder(placeholder);
        } else {
            glideRequest = glideRequest.placeholder(R.drawable.zx1112303710);
        }

        // For bundled assets, the prefix is stripped, the name is mapped through resolveAssetName,
        // and the prefix is restored. The asset then loads at high priority through a UrlKey.
        if (urlOrPath.contains("file:///android_asset/")) {

            RequestOptions assetRequest = glideRequest.priority(Priority.HIGH);
            String relatedPath =
                "file:///android_asset/" +
                AssetLoader.getInstance()
                    .resolveAssetName(
                        urlOrPath.replace(
                            "file:///android_asset/",
                            ""
                        )
                    );

            com.bumptech.glide.Glide.with(activity).load(new UrlGlideModule.UrlKey(relatedPath)).apply(assetRequest).into(imageView);

        } else if (urlOrPath.contains(BaseApp.getActivity().getPackageName())) {
            // Paths containing the app package name, such as files under the app's own
            // directories, load as plain strings rather than through UrlKey.
            com.bumptech.glide.Glide.with(activity).load(urlOrPath).apply(glideRequest).into(imageView);
        } else {
            com.bumptech.glide.Glide.with(activity).load(new UrlGlideModule.UrlKey(urlOrPath)).apply(glideRequest).into(imageView);
        }
    }

    /**
     * The value is cached only once it is non-null. While getParam returns null, it is asked again
     * on every call.
     */
    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = AssetLoader.getInstance().getParam("downloaderUrl");
        }
        return baseUrl;
    }

}
