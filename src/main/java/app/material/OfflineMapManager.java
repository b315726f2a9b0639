/*
 * Gives each numbered map a local directory, reusing a cached or already extracted one, or else
 * fetching the map's zip from the app assets or the network, decoding and unzipping it. getMapPath
 * drives that path: isMapDownloaded checks the files, downloadMap fetches the zip,
 * DownloadCallback sends it to decodeAndExtract, and StoreCallback puts the final directory into
 * pathCache. The area and group JSON in that directory are parsed and kept in per-map caches, and
 * loadGroups writes a groupId into the cached area items. getAreas and getSubGroups each keep a
 * derived list for only one map at a time and rebuild it when a different map id is asked for.
 */
package app.material;

import app.ads.ResultCallback;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.task.ThreadPool;
import app.task.JsonUtils;

import com.app.newziyou.bean.AreaItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.game.Paths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.game.ResourceLoader;
import app.assets.AssetLoader;
import data.ZipConfig;
import app.util.FileUtils;

public class OfflineMapManager {
    public static OfflineMapManager instance;
    /**
     * Map id to extracted directory; created on the first getMapPath call, before any download
     * starts, so StoreCallback can write to it.
     */
    public Map<Integer, String> pathCache;
    /**
     * Parsed area lists per map id, whose items already hold the converted ARGB colour; a failed
     * parse is not stored.
     */
    public Map<Integer, List<AreaItem>> areaCache;
    /**
     * Filtered area list for currentMapId only; while it is null, the first getAreas call builds
     * it even for map id 0.
     */
    public List<AreaItem> currentAreas;
    public int currentMapId;

    public Map<Integer, List<List<Integer>>> groupCache;
    /**
     * Copy of the groups after the first, kept for subGroupsMapId only.
     */
    public List<List<Integer>> subGroups;
    public int subGroupsMapId;

    public static OfflineMapManager getInstance() {
        if (instance == null) {
            synchronized (OfflineMapManager.class) {
                if (instance == null) {
                    instance = new OfflineMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Counts a map as present only if all four files exist and both bitmaps decode to a positive
     * size; the area and group files are only checked for existence.
     */
    public boolean isMapDownloaded(int mapId) {
        String mapPath = Paths.getNumberSourcePath(mapId);

        File hdMapFile = new File(Paths.appendPath4(mapPath));
        if (!hdMapFile.exists()) return false;
        if (!isValidBitmap(hdMapFile)) return false;

        File lowMapFile = new File(Paths.appendPath7(mapPath));
        if (!lowMapFile.exists()) return false;
        if (!isValidBitmap(lowMapFile)) return false;

        File areaListFile = new File(Paths.appendPath1(mapPath));
        if (!areaListFile.exists()) return false;

        File groupsFile = new File(Paths.appendPath2(mapPath));
        if (!groupsFile.exists()) return false;

        return true;
    }

    public void downloadMap(String jsonPrefix, String mapIdentify, int mapId, ResultCallback<String> callback) {
        String numberPath = Paths.getNumberSourcePath(mapId);
        String sourceZipPath = Paths.appendSourceZip(numberPath);
        // For a prefix "m12" the lookup below searches for ",m12.zip,", so each entry in the list
        // must sit between commas.
        String zipName = jsonPrefix + ".zip";
        // zips listed here ship with the app and are copied from the assets instead of downloaded
        if (ZipConfig.firstValue.contains("," + zipName + ",")) {
            // The asset copy is started from a pool thread, so the callback may run off the
            // caller's thread.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String zipPathForCopy = Paths.getZipsPath(zipName);
                    AssetLoader.getInstance().copyAssetAsync(zipPathForCopy, sourceZipPath, callback);
                }
            });
        } else {
            File targetFile = new File(sourceZipPath);
            File parentDir = targetFile.getParentFile();
            // Creates the zip's parent directory so the download has somewhere to write.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            ResourceLoader.downloadFile("zip", mapIdentify, sourceZipPath, callback);
        }
    }

    public boolean isValidBitmap(File file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码图片尺寸，不加载像素数据
        options.inJustDecodeBounds = true;

        // 判断图片是否损坏
        try {
            // In bounds-only mode the call fills outWidth and outHeight without allocating pixels;
            // a file it cannot decode leaves them non-positive.
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Answers in three tiers: the cached path, synchronously; then a map already on disk, cached
     * and returned synchronously; otherwise a download whose result comes later through
     * DownloadCallback and StoreCallback.
     */
    public void getMapPath(String jsonPrefix, int mapId, String mapIdentify, ResultCallback<String> callback) {
        if (pathCache == null) {
            pathCache = new HashMap<>();
        }
        if (pathCache.containsKey(mapId)) {
            if (callback != null) {
                callback.onResult(pathCache.get(mapId));
            }
        } else if (isMapDownloaded(mapId)) {
            String mapPath = Paths.getNumberSourcePath(mapId);
            pathCache.put(mapId, mapPath);
            if (callback != null) {
                callback.onResult(mapPath);
            }
        } else {
            downloadMap(jsonPrefix, mapIdentify, mapId, new DownloadCallback(this, mapId, callback));
        }
    }

    /**
     * Thin wrapper that fetches the "HD" resource named by jsonPrefix straight to mapPath.
     */
    public void downloadHdMap(String jsonPrefix, String mapPath, ResultCallback<String> callback) {
        ResourceLoader.downloadFile("HD", jsonPrefix, mapPath, callback);
    }

    // drops the areas listed in the first group
    public List<AreaItem> filterAreas(List<AreaItem> areaList, int mapId, String numberPath) {
        List<AreaItem> resultList = new ArrayList<>();
        // A null or empty input comes back as the same reference.
        if (areaList == null || areaList.isEmpty()) {
            return areaList;
        }
        // Calling loadGroups here also sets groupId on the cached area items.
        List<List<Integer>> subList = loadGroups(mapId, numberPath);
        if (subList != null && !subList.isEmpty()) {
            List<Integer> firstSubList = subList.get(0);
            if (firstSubList != null && !firstSubList.isEmpty()) {
                for (AreaItem item : areaList) {
                    if (!firstSubList.contains(item.identify)) {
                        resultList.add(item);
                    }
                }
                // A new list is returned only when the first group is non-empty; otherwise the
                // caller gets the original list object. Example: areas 1..5 with a first group
                // [2,4] give [1,3,5].
                return resultList;
            }
        }
        return areaList;
    }

    /**
     * Reads the group file only after the area list loads; each area gets the index of the first
     * group that holds its identify, and areas in no group keep their groupId. Example: groups
     * [[3,4],[5],[4,6]] give area 4 groupId 0, because the loop breaks on the first match, and
     * area 6 groupId 2. If the area list is missing, an empty list is returned uncached, so a
     * later call reads the files again.
     */
    public List<List<Integer>> loadGroups(int mapId, String numberPath) {
        if (groupCache == null) {
            groupCache = new HashMap<>();
        }
        if (groupCache.containsKey(mapId)) {
            return groupCache.get(mapId);
        } else {
            List<AreaItem> itemList = loadAreas(mapId, numberPath);
            if (itemList != null) {
                String groupPath = Paths.appendPath2(numberPath);
                String groupJson = FileUtils.readText(groupPath);
                List<List<Integer>> groupList = (List<List<Integer>>) JsonUtils.fromJson(groupJson, new com.google.gson.reflect.TypeToken<List<List<Integer>>>(){}.getType());
                for (int i = 0; i < itemList.size(); i++) {
                    AreaItem item = itemList.get(i);
                    for (int j = 0; j < groupList.size(); j++) {
                        List<Integer> subList = groupList.get(j);
                        if (subList.contains(item.identify)) {
                            item.groupId = j;
                            break;
                        }
                    }
                }
                groupCache.put(mapId, groupList);
                return groupList;
            }
        }
        return new ArrayList<>();
    }

    // all groups except the first one
    public List<List<Integer>> getSubGroups(int mapId, String numberPath) {
        List<List<Integer>> subList = loadGroups(mapId, numberPath);
        // With fewer than two groups the loadGroups result is returned unchanged, so a single
        // group is not removed.
        if (subList == null || subList.size() < 2) {
            return subList;
        }
        if (subGroups == null || subGroupsMapId != mapId) {
            // Index i here matches groupId i + 1 in the area items, because the first group is
            // skipped.
            subGroups = new ArrayList<>(subList.subList(1, subList.size()));
            subGroupsMapId = mapId;
        }
        return subGroups;
    }

    /**
     * Lists the positions 0..n-1 of the sub-groups; four groups give [0, 1, 2].
     */
    public ArrayList<Integer> getGroupIndices(int mapId) {
        List<List<Integer>> subList = getSubGroups(mapId, Paths.getNumberSourcePath(mapId));
        ArrayList<Integer> indexList = new ArrayList<>();
        if (subList != null && !subList.isEmpty()) {
            for (int i = 0; i < subList.size(); i++) {
                indexList.add(i);
            }
        }
        return indexList;
    }

    /**
     * groupIndex indexes getSubGroups, not groupId; an index out of range gives an empty list.
     * Members keep their group order, and duplicates not in excludeList are kept.
     */
    public ArrayList<Integer> getGroupItemsExcluding(int mapId, List<Integer> excludeList, int groupIndex) {
        ArrayList<Integer> resultList = new ArrayList<>();
        List<List<Integer>> subList = getSubGroups(mapId, Paths.getNumberSourcePath(mapId));
        if (subList == null || subList.isEmpty() || groupIndex < 0 || groupIndex >= subList.size()) {
            return resultList;
        }
        List<Integer> sublistItems = subList.get(groupIndex);
        for (int j = 0; j < sublistItems.size(); j++) {
            if (excludeList != null && excludeList.contains(sublistItems.get(j))) {
                continue;
            }
            resultList.add(sublistItems.get(j));
        }
        return resultList;
    }

    /**
     * Searches the filtered list from getAreas, so an area in the first group is not found and
     * yields null, as does a missing file.
     */
    public AreaItem findArea(int mapId, int identify, String numberPath) {
        List<AreaItem> areaList = getAreas(mapId, numberPath);
        if (areaList != null) {
            for (AreaItem item : areaList) {
                if (item.identify == identify) {
                    return item;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public List<AreaItem> loadAreas(int mapId, String numberPath) {
        if (areaCache == null) {
            areaCache = new HashMap<>();
        }
        if (areaCache.containsKey(mapId)) {
            return areaCache.get(mapId);
        }
        String areaFilePath = Paths.appendPath1(numberPath);
        String jsonString = FileUtils.readText(areaFilePath);
        Gson gson = JsonUtils.getGson();
        List<AreaItem> areaList = gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<List<AreaItem>>(){}.getType());
        if (areaList != null) {
            for (AreaItem areaItem : areaList) {
                // areaColor is stored as r, g, b, a
                int[] sourceColor = areaItem.areaColor;
                // For stored values [255, 0, 0, 128] this yields argb(128, 255, 0, 0), a
                // half-transparent red.
                int targetColor = android.graphics.Color.argb(sourceColor[3], sourceColor[0], sourceColor[1], sourceColor[2]);
                areaItem.setAreaColorARGB(targetColor);
            }
            // Caching the converted items keeps the conversion from running again for the same
            // objects.
            areaCache.put(mapId, areaList);
        }
        return areaList;
    }

    public List<AreaItem> getAreas(int mapId, String numberPath) {
        List<AreaItem> originList = loadAreas(mapId, numberPath);
        // Rebuilds only when the map id changes; repeat calls for the same map return the same
        // list instance, so changes to it are seen by every caller.
        if (currentAreas == null || mapId != currentMapId) {
            currentAreas = filterAreas(originList, mapId, numberPath);
            currentMapId = mapId;
        }
        return currentAreas;
    }

    /**
     * The result follows sourceList order, not keyList order. An empty or null key list returns an
     * empty list without reading sourceList.
     */
    public List<AreaItem> selectAreas(List<AreaItem> sourceList, List<Integer> keyList) {
        List<AreaItem> finalList = new CopyOnWriteArrayList<>();
        if (keyList == null || keyList.isEmpty()) {
            return finalList;
        }
        for (AreaItem areaItem : sourceList) {
            if (keyList.contains(areaItem.identify)) {
                finalList.add(areaItem);
            }
        }
        return finalList;
    }

    /**
     * Gathers the ARGB colours of matching areas in sourceList order, one per matching item.
     */
    public List<Integer> selectAreaColors(List<AreaItem> sourceList, List<Integer> answerList) {
        List<Integer> colorList = new CopyOnWriteArrayList<>();
        if (answerList == null || answerList.isEmpty()) return colorList;
        for (AreaItem areaItem : sourceList) {
            if (answerList.contains(areaItem.identify)) {
                colorList.add(areaItem.areaColorARGB);
            }
        }
        return colorList;
    }

    /**
     * Runs on a pool thread, and the callback is called on that thread with the map's directory,
     * or with null if any step throws.
     */
    public final void decodeAndExtract(String zipPathToDecode, int mapId, ResultCallback<String> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String outputPath = Paths.getNumberSourcePath(mapId);
                try {
                    byte[] originBytes = AssetLoader.getInstance().readFileBytes(zipPathToDecode);
                    // A zip in an unrecognised format is decrypted and written back over the same
                    // path before unzipping, so the file on disk is left in the decoded form.
                    if (AssetLoader.getInstance().isUnknownFormat(originBytes)) {
                        byte[] decodedBytes = AssetLoader.getInstance().decryptWithImageKey(originBytes);
                        AssetLoader.getInstance().writeBytesToFile(decodedBytes, zipPathToDecode);
                    }
                    FileUtils.unzip(new File(zipPathToDecode), outputPath);
                    if (callback != null) {
                        callback.onResult(outputPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }
}
