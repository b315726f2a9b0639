/*
 * Loads lists of DecalInfo for the flame, text, hand, item and decoration groups and keeps them in
 * an in-memory map keyed by a group key. loadItems tries that map first, then JSON saved under the
 * same key through Analytics.getString, then the bundled JSON asset via LoadTask, either inline or
 * on ThreadPool. Every path that parses a list ends in cacheResult, which un-hides items whose UId
 * appears in a comma-separated reward-ID string, stores the list and invokes the callback. The
 * public load methods wrap their callbacks with wrapWithFilter, so callers see only items that
 * pass the sign-in status check while the cache keeps the full list. Image helpers resolve a path
 * to a packaged asset, a file in the app files directory or a remote URL.
 */
package app.assets;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.newziyou.aebn.DecalInfo;
import com.model.base.BaseApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ads.ResultCallback;
import app.task.PrefsStore;
import app.task.ThreadPool;
import app.util.ImageLoader;
import app.util.ItemJsonParser;
import app.util.RemoteConfig;
import app.util.ResourceDownloader;
import app.analytics.Analytics;
import imaging.BitmapLoader;

/**
 * 美化资源管理
 * 统一管理美化相关资源的加载、缓存和获取
 */
public class BeautifyResources {
    /**
     * Created lazily by getInstance; the constructor is public, so separate instances with their
     * own itemCache can also exist.
     */
    public static BeautifyResources instance;

    // 缓存 key
    public final String decalShoushiKey = "DecalShouShiJson";
    public final String decalWupingKey = "DecalWuPingJson";
    public final String decalZhuangshiKey = "DecalZhuangShiJson";
    public final String textKey = "TextJson";
    public final String flameKey = "FlameJson";

    // JSON 资源文件路径
    public final String decalShoushiFile = "beautify_decal_shoushi.json";
    public final String decalWupingFile = "beautify_decal_wuping.json";
    public final String decalZhuangshiFile = "beautify_decal_zhuangshi.json";
    public final String flameFile = "beautify_flame.json";
    public final String textFile = "beautify_text.json";

    // ==================== 成员变量 ====================

    // 加载结果缓存，key → 宝贝列表
    public Map<String, ArrayList<DecalInfo>> itemCache = new HashMap<>();

    // ==================== 单例 ====================

    public static BeautifyResources getInstance() {
        if (instance == null) {
            synchronized (BeautifyResources.class) {
                if (instance == null) {
                    instance = new BeautifyResources();
                }
            }
        }
        return instance;
    }

    public BeautifyResources() {
    }

    // ==================== 加载 ====================
    public static void deliverResult(
            BeautifyResources self,
            String key,
            String decalIds,
            ArrayList<DecalInfo> items,
            ResultCallback<ArrayList<DecalInfo>> callback) {
        // Static bridge that LoadTask and DeliverTask call to reach cacheResult on the owning
        // instance.
        self.cacheResult(key, decalIds, items, callback);
    }

    /**
     * 加载宝贝列表
     *
     * @param apartThread true 同步加载，false 异步加载
     * @param key         缓存 key
     * @param fileName    JSON 文件名
     * @param decalIds    福利 ID 列表
     * @param callback    加载回调
     */
    public void loadItems(final boolean apartThread, final String key, final String fileName,
                          final String decalIds, final ResultCallback<ArrayList<DecalInfo>> callback) {
        // A cached list is returned synchronously on the caller's thread, before any JSON is read;
        // the cache holds the list as stored by cacheResult, unfiltered.
        if (itemCache.containsKey(key)) {
            if (callback != null) {
                callback.onResult(itemCache.get(key));
            }
        } else {
            // Second source is JSON saved under the same key string; the empty default skips
            // parsing, and a parse that yields null falls through to the bundled asset.
            String localJson = Analytics.getString(BaseApp.getActivity(), key, "");
            ArrayList<DecalInfo> localItems = null;
            if (!TextUtils.isEmpty(localJson)) {
                localItems = ItemJsonParser.parseColorItems(localJson);
            }
            if (localItems != null) {
                cacheResult(key, decalIds, localItems, callback);
            } else {
                Runnable task = new LoadTask(this, fileName, apartThread, key, decalIds, callback);

                // When apartThread is true the asset is read and cached on the calling thread, so
                // the cache is filled when loadItems returns; otherwise the read runs on the pool
                // and the result arrives later.
                if (apartThread) {
                    task.run();
                } else {
                    ThreadPool.getInstance().execute(task);
                }
            }
        }
    }

    /**
     * 加载火焰套装数据
     */
    public void loadFlameItems(ResultCallback<ArrayList<DecalInfo>> callback) {
        String decalIds = getFlameRewardIds();
        // The callback is wrapped so the sign-in filter runs on whatever list comes back, cached
        // or freshly loaded.
        ResultCallback<ArrayList<DecalInfo>> resultCallback = wrapWithFilter(callback);
        loadItems(false, flameKey, flameFile, decalIds, resultCallback);
    }

    /**
     * 同步获取火焰套装数据
     */
    public ArrayList<DecalInfo> getFlameItems() {
        ArrayList<DecalInfo> items = itemCache.get(flameKey);
        if (items == null) {
            String decalIds = getFlameRewardIds();
            // Synchronous load with no callback, so the result is only seen through itemCache
            // afterwards; the returned list is unfiltered, unlike the one loadFlameItems delivers.
            loadItems(true, flameKey, flameFile, decalIds, null);
            items = itemCache.get(flameKey);
            if (items == null) {
                items = new ArrayList<>();
            }
        }
        return items;
    }

    /**
     * 加载手饰数据
     */
    public void loadDecalShoushiItems(ResultCallback<ArrayList<DecalInfo>> callback) {
        // The hand, item and decoration groups all read the same reward-ID preference.
        String decalIds = getDecalRewardIds();
        ResultCallback<ArrayList<DecalInfo>> resultCallback = wrapWithFilter(callback);
        loadItems(false, decalShoushiKey, decalShoushiFile, decalIds, resultCallback);
    }

    /**
     * 加载文字数据
     */
    public void loadTextItems(ResultCallback<ArrayList<DecalInfo>> callback) {
        String decalIds = getTextRewardIds();
        ResultCallback<ArrayList<DecalInfo>> resultCallback = wrapWithFilter(callback);
        loadItems(false, textKey, textFile, decalIds, resultCallback);
    }

    /**
     * 加载物品数据
     */
    public void loadDecalWupingItems(ResultCallback<ArrayList<DecalInfo>> callback) {
        String decalIds = getDecalRewardIds();
        ResultCallback<ArrayList<DecalInfo>> resultCallback = wrapWithFilter(callback);
        loadItems(false, decalWupingKey, decalWupingFile, decalIds, resultCallback);
    }

    /**
     * 加载装饰数据
     */
    public void loadDecalZhuangshiItems(ResultCallback<ArrayList<DecalInfo>> callback) {
        String decalIds = getDecalRewardIds();
        ResultCallback<ArrayList<DecalInfo>> resultCallback = wrapWithFilter(callback);
        loadItems(false, decalZhuangshiKey, decalZhuangshiFile, decalIds, resultCallback);
    }

    // ==================== 图片加载 ====================

    /**
     * 加载位图
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        // Paths containing android_asset are decoded from packaged assets; any other path is
        // treated as relative to the app files directory, and null is returned when that file is
        // absent.
        if (path.contains("android_asset")) {
            bitmap = BitmapLoader.loadFromAssets(BaseApp.app(), path);
        } else {
            File file = new File(getLocalFilePath(path));
            if (file.exists()) {
                bitmap = BitmapLoader.loadFromFile(file.getPath());
            }
        }

        return bitmap;
    }

    /**
     * 展示图片到 ImageView
     */
    public void showImage(ImageView view, String path) {
        if (path.contains("android_asset")) {
            ImageLoader.displayAssetSized(view, path, null, null);
        } else {
            // Non-asset paths are shown from the remote URL built by buildAssetUrl, not from the
            // local copy that loadBitmap reads.
            String url = buildAssetUrl(path);
            ImageLoader.displayAssetSized(view, url, null, null);
        }
    }

    /**
     * 按奖励 ID 取消隐藏对应项，缓存结果并回调。
     */
    public final void cacheResult(String key,
                             String decalIds,
                             @NonNull ArrayList<DecalInfo> items,
                             ResultCallback<ArrayList<DecalInfo>> callback) {
        ArrayList<DecalInfo> purchasedItems = new ArrayList<>();
        // Empty segments are skipped, so the default "," or a string like "a,,b" works; each
        // remaining ID un-hides only the first item with a matching UId, and IDs that match
        // nothing are ignored.
        String[] ids = decalIds.split(",");
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            for (DecalInfo item : items) {
                if (id.equals(item.getUId())) {
                    item.setHid(false);
                    break;
                }
            }
        }
        if (!purchasedItems.isEmpty()) {
            items.addAll(0, purchasedItems);
        }
        // Items are changed in place and replace any earlier list under this key.
        itemCache.put(key, items);
        if (callback != null) {
            callback.onResult(items);
        }
    }

    /**
     * 过滤并更新签到解锁项的签到状态。
     * 状态：0=普通, 1=已签到, 2=当天可签到, 3=不可签到
     */
    public ArrayList<DecalInfo> filterByUnlockStatus(ArrayList<DecalInfo> items) {
        ArrayList<DecalInfo> result = new ArrayList<>();
        // Null or empty input yields a new empty list, never null.
        if (items == null || items.isEmpty()) {
            return result;
        }
        for (DecalInfo item : items) {
            if (item == null) {
                continue;
            }
            int signStatus = getSignInStatus(item);
            // The computed status is written back onto the item, which is the same object held in
            // the cache.
            item.siginStatus = signStatus;
            if (signStatus != 3) {
                result.add(item);
            } else {
                int currentDay = PlaybackController.getInstance().getDayIndex();
                // Status-3 items are kept only when their unlock day is already past: with day
                // index 3, an item for day 2 stays and one for day 5 is dropped.
                if (item.siginUnlockDay < currentDay) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 获取 FB 套装奖励 ID 列表。
     */
    public String getDecalRewardIds() {
        // Defaults to ",", which cacheResult splits into no IDs at all.
        return PrefsStore.getInstance().getString("DECAL_FB_REWARDS", ",");
    }

    /**
     * 获取火焰套装奖励 ID
     */
    public String getFlameRewardIds() {
        return PrefsStore.getInstance().getString("FLAME_FB_REWARD", ",");
    }

    /**
     * 获取文字套装奖励 ID
     */
    public String getTextRewardIds() {
        return PrefsStore.getInstance().getString("DECAL_FB_REWARDS", ",");
    }

    /**
     * 获取签到状态
     */
    public int getSignInStatus(DecalInfo item) {
        int status = 0;
        // Only unlock type 6 items get a status; all others stay 0. The checks run in order, so an
        // already signed resource is 1 even when the sign-in feature is off, and an unsigned one
        // is 2 only on its exact unlock day.
        if (item != null && item.getUnlockType() == 6) {
            boolean isUnlocked = PlaybackController.getInstance().isResourceSigned(item.getName());
            int currentDay = PlaybackController.getInstance().getDayIndex();
            if (isUnlocked) {
                status = 1;
            } else if (!RemoteConfig.isSigninFunctionOpen()) {
                status = 3;
            } else if (item.siginUnlockDay == currentDay) {
                status = 2;
            } else {
                status = 3;
            }
        }
        return status;
    }

    /**
     * 加载本地 JSON 资源
     */
    public ArrayList<DecalInfo> loadLocalItems(String fileName) {
        ArrayList<DecalInfo> items = null;
        // Returns null when the asset text is empty or parsing yields null; LoadTask turns that
        // into an empty list.
        String json = AssetLoader.getInstance().readAssetText(BaseApp.app(), "local_google/json/" + fileName);
        if (!TextUtils.isEmpty(json)) {
            items = ItemJsonParser.parseColorItems(json);
        }
        return items;
    }

    /**
     * 构建资源 URL
     */
    public static String buildAssetUrl(String path) {
        // For example the path "a/b.png" becomes the base URL followed by "app/tuseshu/a/b.png".
        return ResourceDownloader.getBaseUrl() + "app/tuseshu/" + path;
    }

    /**
     * 获取本地文件路径
     */
    public String getLocalFilePath(String path) {
        String localPath = path;
        File fileDir = BaseApp.app().getFilesDir();
        // If the files directory is unavailable the path is returned unchanged.
        if (fileDir != null) {
            localPath = fileDir.getPath() + "/" + path;
        }
        return localPath;
    }

    /**
     * 包装回调，对结果执行签到状态过滤。
     */
    @NonNull
    public final ResultCallback<ArrayList<DecalInfo>> wrapWithFilter(
            ResultCallback<ArrayList<DecalInfo>> callback) {
        return new ResultCallback<ArrayList<DecalInfo>>() {
            @Override
            public void onResult(ArrayList<DecalInfo> result) {
                ResultCallback<ArrayList<DecalInfo>> delegate = callback;
                // With a null callback the wrapper does nothing, and the filter does not run.
                if (delegate != null) {
                    result = filterByUnlockStatus(result);
                    delegate.onResult(result);
                }
            }
        };
    }

}
