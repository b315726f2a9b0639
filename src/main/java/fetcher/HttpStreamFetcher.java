/*
 * Glide DataFetcher that downloads a URL over HttpURLConnection and follows redirects itself.
 * loadData starts loadDataWithRedirects at depth 0 with no extra headers. Each hop opens a fresh
 * connection with the configured connect and read timeout and caching off. A 2xx response returns
 * the body stream, a 3xx recurses on the Location header resolved against the current URL, and
 * anything else throws HttpException. The live connection and stream sit in fields so cleanup can
 * close them, and cancel only sets a flag checked after connecting.
 */
package fetcher;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Glide 网络流加载：HTTP GET，跟随重定向。
 */
public class HttpStreamFetcher implements DataFetcher<InputStream> {
    public final String url;
    public final int timeout;
    public HttpURLConnection connection;
    public InputStream stream;
    /**
     * Written by cancel and read by the loading thread, so it is volatile to make the write
     * visible there.
     */
    public volatile boolean cancelled;

    public HttpStreamFetcher(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // A load cancelled after connecting returns null here, and that null is what
            // onDataReady receives.
            callback.onDataReady(loadDataWithRedirects(new URL(url), 0, null, new HashMap<String, String>()));
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    public InputStream loadDataWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        // Requests at depths 0 to 4 are made; after five consecutive 3xx responses, the call at
        // depth 5 throws before connecting.
        if (redirects >= 5) {
            throw new HttpException("Too many (> 5) redirects!");
        }
        connection = (HttpURLConnection) url.openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        // Automatic following is off, so each hop passes the depth limit and gets the same
        // timeouts and headers.
        connection.setInstanceFollowRedirects(false);
        connection.connect();
        if (cancelled) {
            return null;
        }
        int code = connection.getResponseCode();
        // Integer division groups codes by class: 200-299 gives 2 and 300-399 gives 3.
        if (code / 100 == 2) {
            stream = connection.getInputStream();
            return stream;
        } else if (code / 100 == 3) {
            String location = connection.getHeaderField("Location");
            // Closes the current stream and connection before the next hop reuses the fields.
            cleanup();
            // new URL(url, location) resolves a relative Location, such as a bare path, against
            // the current URL's scheme and host.
            return loadDataWithRedirects(new URL(url, location), redirects + 1, url, headers);
        }
        // Any other code, such as 404, 500 or -1 for an invalid response, throws with the status
        // message and code. HttpException is an IOException, so loadData reports it through
        // onLoadFailed.
        throw new HttpException(connection.getResponseMessage(), code);
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        if (connection != null) {
            connection.disconnect();
        }
        // Nulled so a second cleanup skips disconnect.
        connection = null;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came over the network.
        return DataSource.REMOTE;
    }
}
