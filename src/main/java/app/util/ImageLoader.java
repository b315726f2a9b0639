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

import z0.u_2;

/**
 * Glide 图片加载封装。
 */
public class ImageLoader {

    /** 显示一张图片（Asset 资源或网络）。*/
    public static void display(ImageView iv, String url) {
        if (!TextUtils.isEmpty(url)) {
            displayWithCallback(iv, url, null, null, null);
        }
    }

    /** 显示一张图片并附加默认变换，宽高参数不生效。 */
    public static void displayWithSize(ImageView iv, String url, Integer width, Integer height) {
        if (!TextUtils.isEmpty(url)) {
            displayWithCallback(iv, url, width, height, new z0.k_2());
        }
    }

    /** 按给定变换显示一张图片，宽高参数不生效。 */
    public static void displayWithCallback(ImageView iv, String url, Integer width, Integer height, z0.f_2 cb) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;

        i1.a_2<i1.d_2> requestOptions = new i1.d_2();
        if (cb != null) {
            requestOptions.i0(new u_2(), cb);
        } else {
            requestOptions.g0(new z0.k_2());
        }
        requestOptions.V(com.app.newziyou.R.drawable.zx1112303710);

        if (url.contains("file:///android_asset/")) {
            requestOptions.W(Priority.HIGH);
            url = AssetLoader.getInstance().resolveAssetName(url.replace("file:///android_asset/", ""));
            UrlGlideModule.UrlKey urlKey = new UrlGlideModule.UrlKey("file:///android_asset/" + url);
            com.bumptech.glide.c.t(activity).q(urlKey).b(requestOptions).v0(iv);
        } else if (url.contains(BaseApp.getActivity().getPackageName())) {
            com.bumptech.glide.c.t(activity).r(url).b(requestOptions).v0(iv);
        } else {
            UrlGlideModule.UrlKey urlKey = new UrlGlideModule.UrlKey(url);
            com.bumptech.glide.c.t(activity).q(urlKey).b(requestOptions).v0(iv);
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

        i1.d_2 imageRequest = new i1.d_2()
                .e()
                .W(Priority.HIGH)
                .j(s0.c.b);
        if (width != null && height != null) {
            imageRequest.U(width, height);
        }

        com.bumptech.glide.c.t(activity).r(url).b(imageRequest).v0(iv);
    }

    /** 显示一张 Asset 图片。 */
    public static void displayDefault(ImageView iv, String url) {
        displayWithListener(iv, url, null, null, null);
    }

    /** 显示一张 Asset 图片，可指定宽高与变换。 */
    public static void displayWithListener(ImageView iv, String url, Integer width, Integer height, z0.f_2 cb) {
        displayWithPlaceholder(iv, url, width, height, cb, true);
    }

    /** 显示一张 Asset 图片，可指定宽高、变换和是否使用占位图。 */
    public static void displayWithPlaceholder(ImageView iv, String url, Integer width, Integer height, z0.f_2 cb, boolean usePlaceholder) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;
        if (TextUtils.isEmpty(url)) return;

        if (!url.contains("file:///android_asset/")) {
            url = "file:///android_asset/" + url;
        }

        i1.d_2 requestOptions = new i1.d_2().W(Priority.HIGH);
        if (usePlaceholder) {
            requestOptions.V(com.app.newziyou.R.drawable.zx1112303710);
        }
        if (width != null && height != null) {
            requestOptions.U(width, height);
        }

        if (cb != null) {
            requestOptions.g0(cb);
        } else {
            requestOptions.g0(new z0.k_2());
        }

        com.bumptech.glide.c.t(activity).r(url).b(requestOptions).v0(iv);
    }

    /** 显示一张图片，可选去色（灰白）。 */
    public static void displayGrayscale(final ImageView iv, String url, final boolean gray) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;

        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);

        i1.d_2 requestOptions = new i1.d_2().j(s0.c.a);
        UrlGlideModule.UrlKey urlKey = null;

        if (url.contains("file:///android_asset/")) {
            url = AssetLoader.getInstance().resolveAssetName(url.replace("file:///android_asset/", ""));
            urlKey = new UrlGlideModule.UrlKey("file:///android_asset/" + url);
        } else if (url.contains(BaseApp.getActivity().getPackageName())) {
            // 应用内资源直接按路径加载
        } else {
            urlKey = new UrlGlideModule.UrlKey(url);
        }

        com.bumptech.glide.c.u(BaseApp.app())
                .f()
                .y0(urlKey != null ? urlKey : url)
                .C0(z0.g_2.l())
                .b(requestOptions)
                .s0(new j1.g_2<Bitmap>() {
                    @Override
                    public void d(@Nullable Drawable errorDrawable) {
                        super.d(errorDrawable);
                        iv.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void g(@Nullable Drawable placeholder) {
                        super.g(placeholder);
                        iv.setImageDrawable(placeholder);
                    }

                    @Override
                    public void i(@NonNull Bitmap resource, @Nullable k1.f_2<? super Bitmap> transition) {
                        try {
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

        i1.d_2 requestOptions = new i1.d_2()
                .e()
                .W(Priority.HIGH)
                .j(s0.c.b);
        if (width != null && height != null) {
            requestOptions.U(width, height);
        }

        com.bumptech.glide.g_2<Drawable> req = com.bumptech.glide.c.t(activity).p(file).b(requestOptions);
        req = (com.bumptech.glide.g_2<Drawable>) req.b0(new l1.b_2(PurchaseRecord.getInstance().getTimestamp(file.getPath())));
        req.v0(view);
    }
}
