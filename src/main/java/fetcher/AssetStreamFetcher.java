package fetcher;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.model.base.BaseApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.assets.AssetLoader;

/**
 * Glide asset 流加载：打开 file:///android_asset/ 之后的资源（按 AssetLoader 解密）。
 */
public class AssetStreamFetcher implements DataFetcher<InputStream> {
    public final String url;
    public InputStream stream;

    public AssetStreamFetcher(String url) {
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            stream = BaseApp.app().getAssets().open(url.replace("file:///android_asset/", ""));
            if (AssetLoader.getInstance().shouldDecrypt()) {
                // Replaces the raw stream with an in-memory stream over the decoded bytes; this
                // field is the one cleanup later closes.
                stream = new ByteArrayInputStream(AssetLoader.getInstance().readStreamWithAssetsKey(stream));
            }
            callback.onDataReady(stream);
        } catch (IOException e) {
            // IO errors, including a missing asset, reach Glide through onLoadFailed.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the data came from the device and not from the network.
        return DataSource.LOCAL;
    }
}
