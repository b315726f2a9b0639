/*
 * Shared store for LanleZoRepository. It holds an in-process HashMap of parsed lists and gives
 * string access to preferences and to bundled asset JSON.
 */
package app.lanlezo;

import app.assets.AssetLoader;
import app.task.PrefsStore;

import com.model.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

public class RepositoryCache {

    public static RepositoryCache instance;
    /**
     * Entries are never evicted, so they live as long as the process.
     */
    public Map<String, Object> cacheMap = new HashMap<>();

    public static RepositoryCache getInstance() {
        if (instance == null) {
            synchronized (RepositoryCache.class) {
                if (instance == null) {
                    instance = new RepositoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * Unchecked cast: if the caller expects a different type than the one stored under the key, a
     * ClassCastException surfaces at the caller's assignment.
     */
    public <T> T get(String key) {
        return (T) cacheMap.get(key);
    }

    /**
     * Returns an empty string when nothing is saved under the key, which callers test with
     * TextUtils.isEmpty.
     */
    public String getPrefString(String key) {
        return PrefsStore.getInstance().getString(key, "");
    }

    public String readAssetJson(String jsonPath) {
        return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), jsonPath);
    }

    public void put(String key, Object value) {
        cacheMap.put(key, value);
    }

    public void putPrefString(String key, String data) {
        PrefsStore.getInstance().putString(key, data);
    }
}
