package app.util;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.assets.AssetLoader;
import app.assets.PurchaseRecord;
import com.app.newziyou.glide.UrlGlideModule;
import com.bumptech.glide.Priority;
import com.model.base.BaseApp;

import java.io.File;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Glide 图片加载封装。
 */
public class ImageLoader {

    /** 显示一张图片（Asset 资源或网络）。*/
    public static void display(ImageView iv, String url) {
        // An empty or null url loads nothing and leaves the view's current image untouched.
        if (!TextUtils.isEmpty(url)) {
            displayWithCallback(iv, url, null, null, null);
        }
    }

    /** 显示一张图片并附加默认变换，宽高参数不生效。 */
    public static void displayWithSize(ImageView iv, String url, Integer width, Integer height) {
        if (!TextUtils.isEmpty(url)) {
            // Because the transform passed on is non-null, the request runs CenterCrop and then
            // CenterInside, not CenterInside alone.
            displayWithCallback(iv, url, width, height, new CenterInside());
        }
    }

    /** 按给定变换显示一张图片，宽高参数不生效。 */
    public static void displayWithCallback(ImageView iv, String url, Integer width, Integer height, BitmapTransformation cb) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        if (cb != null) {
            // Both transforms run in sequence, so a caller's transform always receives an already
            // center-cropped bitmap.
            requestOptions.transform(new CenterCrop(), cb);
        } else {
            requestOptions.transform(new CenterInside());
        }
        requestOptions.placeholder(com.app.newziyou.R.drawable.zx1112303710);

        // Asset URLs are stripped of the prefix, mapped through AssetLoader.resolveAssetName,
        // re-prefixed and wrapped in UrlGlideModule.UrlKey so that module handles the model. HIGH
        // priority is set only on this branch.
        if (url.contains("file:///android_asset/")) {
            requestOptions.priority(Priority.HIGH);
            url = AssetLoader.getInstance().resolveAssetName(url.replace("file:///android_asset/", ""));
            UrlGlideModule.UrlKey urlKey = new UrlGlideModule.UrlKey("file:///android_asset/" + url);
            Glide.with(activity).load(urlKey).apply(requestOptions).into(iv);
        } else if (url.contains(BaseApp.getActivity().getPackageName())) {
            Glide.with(activity).load(url).apply(requestOptions).into(iv);
        } else {
            UrlGlideModule.UrlKey urlKey = new UrlGlideModule.UrlKey(url);
            Glide.with(activity).load(urlKey).apply(requestOptions).into(iv);
        }
    }

    /** 显示一张 Asset 图片，可限定宽高。 */
    public static void displayAssetSized(ImageView iv, String url, Integer width, Integer height) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;
        if (TextUtils.isEmpty(url)) return;

        if (!url.contains("file:///android_asset/")) {
            url = "file:///android_asset/" + url;
        }

        // Disk caching is off, so each load decodes the asset again, and only the memory cache can
        // reuse a result.
        RequestOptions imageRequest = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The size override needs both values. With only one of them, Glide sizes the image from
        // the view.
        if (width != null && height != null) {
            imageRequest.override(width, height);
        }

        Glide.with(activity).load(url).apply(imageRequest).into(iv);
    }

    /** 显示一张 Asset 图片。 */
    public static void displayDefault(ImageView iv, String url) {
        displayWithListener(iv, url, null, null, null);
    }

    /** 显示一张 Asset 图片，可指定宽高与变换。 */
    public static void displayWithListener(ImageView iv, String url, Integer width, Integer height, BitmapTransformation cb) {
        displayWithPlaceholder(iv, url, width, height, cb, true);
    }

    /** 显示一张 Asset 图片，可指定宽高、变换和是否使用占位图。 */
    public static void displayWithPlaceholder(ImageView iv, String url, Integer width, Integer height, BitmapTransformation cb, boolean usePlaceholder) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;
        if (TextUtils.isEmpty(url)) return;

        if (!url.contains("file:///android_asset/")) {
            url = "file:///android_asset/" + url;
        }

        RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH);
        // With usePlaceholder false, no placeholder drawable is shown while the load runs.
        if (usePlaceholder) {
            requestOptions.placeholder(com.app.newziyou.R.drawable.zx1112303710);
        }
        if (width != null && height != null) {
            requestOptions.override(width, height);
        }

        // Unlike displayWithCallback, a supplied transform replaces CenterInside and is not
        // preceded by CenterCrop.
        if (cb != null) {
            requestOptions.transform(cb);
        } else {
            requestOptions.transform(new CenterInside());
        }

        Glide.with(activity).load(url).apply(requestOptions).into(iv);
    }

    /** 显示一张图片，可选去色（灰白）。 */
    public static void displayGrayscale(final ImageView iv, String url, final boolean gray) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;

        // Saturation 0 gives a grayscale color filter. It is built on every call but applied only
        // when gray is true.
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        UrlGlideModule.UrlKey urlKey = null;

        // Model selection matches displayWithCallback. For package-name URLs urlKey stays null,
        // and the raw string is loaded in its place.
        if (url.contains("file:///android_asset/")) {
            url = AssetLoader.getInstance().resolveAssetName(url.replace("file:///android_asset/", ""));
            urlKey = new UrlGlideModule.UrlKey("file:///android_asset/" + url);
        } else if (url.contains(BaseApp.getActivity().getPackageName())) {
            // 应用内资源直接按路径加载
        } else {
            urlKey = new UrlGlideModule.UrlKey(url);
        }

        // The request is bound to the application context, so it is not tied to the activity's
        // lifecycle, and the callbacks below can still touch the view after the activity ends.
        Glide.with(BaseApp.app())
                .asBitmap()
                .load(urlKey != null ? urlKey : url)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        iv.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // No placeholder is configured in these options, so this normally receives
                        // null and clears the view while loading.
                        iv.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // The decoded bitmap is drawn into a new ARGB_8888 bitmap of the same
                            // size, through the gray filter only when gray is true, so the view
                            // gets a copy rather than Glide's own bitmap. If that allocation runs
                            // out of memory, the error is swallowed and the view keeps what it
                            // showed.
                            Bitmap grayBitmap = Bitmap.createBitmap(
                                    resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(grayBitmap);
                            Paint paint = new Paint();
                            if (gray) {
                                paint.setColorFilter(colorFilter);
                            }
                            canvas.drawBitmap(resource, 0, 0, paint);
                            iv.setImageBitmap(grayBitmap);
                        } catch (OutOfMemoryError ignored) {
                        }
                    }
                });
    }

    /** 显示一张本地文件图片。 */
    public static void displayFile(ImageView view, File file, Integer width, Integer height) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;

        // Disk caching is off for files, so each load reads the file again.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (width != null && height != null) {
            requestOptions.override(width, height);
        }

        RequestBuilder<Drawable> req = Glide.with(activity).load(file).apply(requestOptions);
        // The signature makes the cache key depend on PurchaseRecord's timestamp for this path. A
        // changed timestamp therefore forces a fresh load of the same file instead of a
        // memory-cache hit.
        req = (RequestBuilder<Drawable>) req.signature(new ObjectKey(PurchaseRecord.getInstance().getTimestamp(file.getPath())));
        req.into(view);
    }
}
