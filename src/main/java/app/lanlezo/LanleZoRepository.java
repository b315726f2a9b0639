/*
 * Loads three kinds of color-book data: found groups, material pages and new titles. Each load
 * checks the in-memory RepositoryCache map, then the JSON string saved in preferences, then a
 * bundled asset file, and finally the network through LanleZoService. When local JSON is found, it
 * is delivered first and a network refresh follows with a null callback. That refresh only updates
 * the caches and, for materials, posts a SourceUpdateEvent. Network bodies go to preferences and
 * parsed lists go to the memory map, both under the same key string.
 */
package app.lanlezo;

import android.text.TextUtils;

import app.assets.AssetLoader;
import app.task.JsonUtils;
import app.task.ThreadPool;

import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialInfoResponse;
import com.sabe.tada.bean.MaterialEntity;
import com.sabe.tada.bean.ChildGroupResponse;
import com.sabe.tada.bean.ParentGroup;
import com.sabe.tada.bean.MainGroupResponse;
import com.sabe.tada.bean.MaterialGroup;

import java.util.ArrayList;
import java.util.List;

import data.SourceUpdateEvent;
import org.greenrobot.eventbus.EventBus;

import app.ads.ResultCallback;

public class LanleZoRepository {

    public static LanleZoRepository instance;

    /**
     * Created lazily. The null check is repeated under the class lock so that concurrent first
     * callers share one instance.
     */
    public static LanleZoRepository getInstance() {
        if (instance == null) {
            synchronized (LanleZoRepository.class) {
                if (instance == null) {
                    instance = new LanleZoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a cache key to its bundled asset path, for example "found_12" to "json/found_12.json".
     * MaterialCallback uses it as well.
     */
    public String getJsonPath(String jsonKey) {
        return "json/" + jsonKey + ".json";
    }


    /**
     * Keys are "found_<groupId>", except group 736, which uses "found_new_736" and so has separate
     * memory, preference and asset entries. A memory hit returns at once with no refresh.
     */
    public void loadFoundGroups(final int groupId, final boolean preloadAssets, final ResultCallback<ArrayList<ParentGroup>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String key = "found_" + groupId;
                if (groupId == 736) {
                    key = "found_new_" + groupId;
                }
                ArrayList<ParentGroup> dataList = RepositoryCache.getInstance().get(key);
                if (dataList == null) {
                    String jsonData = "";
                    // Saved preferences are read only when preloadAssets is true. Otherwise the
                    // bundled asset is tried, and only if both are empty does the caller wait on
                    // the network.
                    if (preloadAssets) {
                        jsonData = RepositoryCache.getInstance().getPrefString(key);
                    }
                    if (TextUtils.isEmpty(jsonData)) {
                        jsonData = RepositoryCache.getInstance().readAssetJson(getJsonPath(key));
                    }
                    if (TextUtils.isEmpty(jsonData)) {
                        requestFoundGroups(groupId, key, callback);
                    } else {
                        parseFoundGroups(jsonData, key, callback);
                        // Without preloadAssets, asset data is served and kept in memory with no
                        // network refresh.
                        if (preloadAssets) {
                            requestFoundGroups(groupId, key, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(dataList);
                    }
                }
            }
        });
    }

    /**
     * Saves the raw body before parsing, so even a body that fails to parse is stored in
     * preferences. An empty body gives the callback null.
     */
    public void requestFoundGroups(final int groupId, final String key, final ResultCallback<ArrayList<ParentGroup>> callback) {
        LanleZoService.getInstance().requestGroupList(groupId, new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    RepositoryCache.getInstance().putPrefString(key, data);
                    parseFoundGroups(data, key, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Keys are "mate_<groupId>_<sortId>_<pageNo>", for example group 5, sort 2, page 1 gives
     * "mate_5_2_1". pageSize is not part of the key, so different page sizes share one entry.
     */
    public void loadMaterials(final int groupId, final int sortId, final int pageNo, final int pageSize, final boolean isMain, final ResultCallback<List<MaterialEntity>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String key = "mate_" + groupId + "_" + sortId + "_" + pageNo;
                ArrayList<MaterialEntity> materialInfos = RepositoryCache.getInstance().get(key);
                if (materialInfos == null) {
                    // 从缓存中查找
                    String data = RepositoryCache.getInstance().getPrefString(key);
                    // 读取Assets json文件
                    if (TextUtils.isEmpty(data)) {
                        data = AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), getJsonPath(key));
                    }
                    if (!TextUtils.isEmpty(data)) {
                        // Local data goes to the caller without an event. The refresh has a null
                        // callback, so its result goes out as a SourceUpdateEvent instead.
                        parseMaterials(false, sortId, pageNo, data, key, callback);
                        requestMaterials(groupId, sortId, pageNo, pageSize, isMain, key, null);
                    } else {
                        requestMaterials(groupId, sortId, pageNo, pageSize, isMain, key, callback);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(materialInfos);
                    }
                }
            }
        });
    }

    /**
     * Network-first variant: MaterialTask checks memory, then the network, and falls back to
     * stored or bundled JSON only when the network gives null.
     */
    public void loadMaterialsAsync(int groupId, int sortId, int pageNo, int pageSize, boolean isMain, ResultCallback<List<MaterialEntity>> callback) {
        ThreadPool.getInstance().execute(new MaterialTask(this, groupId, sortId, pageNo, pageSize, isMain, callback));
    }

    /**
     * isMain picks the main-material endpoint or the recommend-groups endpoint. Unlike found
     * groups and titles, the body is saved to preferences only when it parses to a non-empty list.
     * parseMaterials has already passed the result on by then.
     */
    public void requestMaterials(final int groupId, final int sortId, final int pageNo, int pageSize, final boolean isMain, final String key, final ResultCallback<List<MaterialEntity>> callback) {
        ResultCallback<String> matInfoCallback = new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    ArrayList<MaterialEntity> materialInfos = parseMaterials(true, sortId, pageNo, data, key, callback);
                    if (materialInfos != null && !materialInfos.isEmpty()) {
                        RepositoryCache.getInstance().putPrefString(key, data);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        };
        if (isMain) {
            LanleZoService.getInstance().requestMaterials(groupId, sortId, pageNo, pageSize, matInfoCallback);
        } else {
            LanleZoService.getInstance().requestRecommendGroups(groupId, sortId, pageNo, pageSize, matInfoCallback);
        }
    }

    /**
     * Takes pageSize before pageNo, the reverse of the methods it calls, and forwards isPaged as
     * their isMain flag. isSequential chooses the network-first path over the local-first one.
     */
    public void loadMaterialsPaged(int groupId, int sortId, int pageSize, int pageNo, boolean isPaged, boolean isSequential, ResultCallback<List<MaterialEntity>> callback) {
        if (isSequential) {
            loadMaterialsAsync(groupId, sortId, pageNo, pageSize, isPaged, callback);
        } else {
            loadMaterials(groupId, sortId, pageNo, pageSize, isPaged, callback);
        }
    }

    /**
     * Same flow as requestFoundGroups, but for the app-group endpoint and title lists.
     */
    public void requestNewTitles(final int groupId, final String key, final ResultCallback<ArrayList<MaterialGroup>> callback) {
        LanleZoService.getInstance().requestAppGroup(groupId, new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    RepositoryCache.getInstance().putPrefString(key, data);
                    parseNewTitles(data, key, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Keys are "newtitle_<groupId>". Unlike found groups, preferences are always consulted, and
     * every local hit is followed by a network refresh.
     */
    public void loadNewTitles(final int groupId, final ResultCallback<ArrayList<MaterialGroup>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String key = "newtitle_" + groupId;
                ArrayList<MaterialGroup> dataList = RepositoryCache.getInstance().get(key);
                if (dataList == null) {
                    String jsonData = RepositoryCache.getInstance().getPrefString(key);
                    if (TextUtils.isEmpty(jsonData)) {
                        jsonData = AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), getJsonPath(key));
                    }
                    if (TextUtils.isEmpty(jsonData)) {
                        requestNewTitles(groupId, key, callback);
                    } else {
                        parseNewTitles(jsonData, key, callback);
                        requestNewTitles(groupId, key, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(dataList);
                    }
                }
            }
        });
    }

    /**
     * Any missing level in the parsed response, or any exception, gives the callback null. The
     * list is put in memory before the callback runs, and memory entries are never removed, so
     * later loads return it without the network.
     */
    public void parseFoundGroups(String jsonData, String key, ResultCallback<ArrayList<ParentGroup>> callback) {
        try {
            ChildGroupResponse pgr = JsonUtils.getGson().fromJson(jsonData, ChildGroupResponse.class);
            if (pgr != null && pgr.data != null && pgr.data.lanleZoChildrenGroupDTOList != null) {
                ArrayList<ParentGroup> groups = pgr.data.lanleZoChildrenGroupDTOList;
                RepositoryCache.getInstance().put(key, groups);
                if (callback != null) {
                    callback.onResult(groups);
                }
            } else if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Returns the list so requestMaterials can decide whether to persist the body, or null on
     * failure. The callback takes priority: an event is posted only when there is no callback and
     * postEvent is true.
     */
    public ArrayList<MaterialEntity> parseMaterials(boolean postEvent, int sortId, int pageNo, String jsonData, String key, ResultCallback<List<MaterialEntity>> callback) {
        try {
            MaterialInfoResponse ppr = JsonUtils.getGson().fromJson(jsonData, MaterialInfoResponse.class);
            if (ppr != null && ppr.data != null && ppr.data.materialInfoDTOList != null) {
                ArrayList<MaterialEntity> materialInfos = ppr.data.materialInfoDTOList;
                RepositoryCache.getInstance().put(key, materialInfos);
                if (callback != null) {
                    callback.onResult(materialInfos);
                } else if (postEvent) {
                    EventBus.getDefault().post(new SourceUpdateEvent(sortId, pageNo, materialInfos));
                }
                return materialInfos;
            } else if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
        return null;
    }

    /**
     * Same pattern as parseFoundGroups for the main-group list, cached under the newtitle key.
     */
    public void parseNewTitles(String jsonData, String key, ResultCallback<ArrayList<MaterialGroup>> callback) {
        try {
            MainGroupResponse rspp = JsonUtils.getGson().fromJson(jsonData, MainGroupResponse.class);
            if (rspp != null && rspp.data != null && rspp.data.lanleZoMainGroupDTOList != null) {
                ArrayList<MaterialGroup> newTitles = rspp.data.lanleZoMainGroupDTOList;
                RepositoryCache.getInstance().put(key, newTitles);
                if (callback != null) {
                    callback.onResult(newTitles);
                }
            } else if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

}
