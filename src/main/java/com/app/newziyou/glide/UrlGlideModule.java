/*
 * Registers a Glide loader for UrlKey models that turns a URL string into an InputStream. The
 * module is also its own factory, so Glide asks it to build a UrlLoader. UrlLoader reads URLs
 * containing "android_asset" through AssetStreamFetcher and all other URLs through
 * HttpStreamFetcher. Network bytes are read fully and passed through AssetLoader before Glide
 * decodes them. Caching is keyed by the UrlKey, which compares by its url string.
 */
package com.app.newziyou.glide;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Objects;

import fetcher.AssetStreamFetcher;
import fetcher.HttpStreamFetcher;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;

import app.assets.AssetLoader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.signature.ObjectKey;

/**
 * glide 自定义下载
 */
@GlideModule
public class UrlGlideModule extends AppGlideModule implements ModelLoaderFactory<UrlGlideModule.UrlKey, InputStream> {

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide does not scan the manifest for more modules, so this annotated module is the only
        // configuration applied.
        return false;
    }

    /**
     * 注册 UrlKey 的加载器
     *
     * @param context
     * @param glide
     * @param registry
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // Appended loaders are tried after loaders registered earlier for the same model and data
        // classes.
        registry.append(UrlKey.class, InputStream.class, this);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @NonNull
    @Override
    public ModelLoader<UrlKey, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new UrlLoader();
    }

    @Override
    public void teardown() {
    }

    public static class UrlKey implements Key {
        public String url;

        public UrlKey(String url) {
            this.url = url;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // An empty or null url adds nothing to the digest.
            if (!TextUtils.isEmpty(url)) {
                messageDigest.update(url.getBytes(StandardCharsets.UTF_8));
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            // Two separate keys with an empty url are never equal. A key is still equal to itself
            // because of the identity check above.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            UrlKey urlKey = (UrlKey) obj;

            return url.equals(urlKey.url);
        }

        @Override
        public int hashCode() {
            // Objects.hash accepts a null url, so hashing never throws here.
            return Objects.hash(url);
        }
    }

    public static class UrlLoader implements ModelLoader<UrlKey, InputStream> {
        @Nullable
        @Override
        public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull UrlKey urlKey, int width, int height, @NonNull Options options) {
            // Only the network fetcher is wrapped. Asset streams are returned as the asset fetcher
            // produces them, and 15000 is handed to the network fetcher's constructor.
            DataFetcher<InputStream> fetcher = urlKey.url.contains("android_asset") ? new AssetStreamFetcher(urlKey.url) : new HttpStreamFetcher(urlKey.url, 15000) {
                @Override
                public InputStream loadDataWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
                    // The whole response body is read into memory before the stream returned below
                    // is built, so large images are held twice while this runs.
                    InputStream input = super.loadDataWithRedirects(url, redirects, lastUrl, headers);
                    if (input != null) {
                        //读取全部字节，经 AssetLoader 处理后再返回
                        byte[] buffer = AssetLoader.getInstance().readAllBytes(input);
                        // The processed bytes replace the raw download in the stream returned to
                        // Glide.
                        buffer = AssetLoader.getInstance().encryptWithImageKey(buffer);
                        input = new ByteArrayInputStream(buffer);
                        return input;
                    } else {
                        return null;
                    }
                }
            };
            // Wrapping the UrlKey in ObjectKey makes the cache key depend on UrlKey's equals and
            // hashCode, which means on the url string.
            return new ModelLoader.LoadData<>(new ObjectKey(urlKey), fetcher);
        }

        @Override
        public boolean handles(@NonNull UrlKey urlKey) {
            // Every UrlKey is accepted, so this loader serves any key that reaches it.
            return true;
        }

    }
}
