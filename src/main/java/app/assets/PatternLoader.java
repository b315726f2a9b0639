/*
 * Turns a drawing id into a local folder holding its unpacked pattern files, and reads the area
 * list from that folder. resolvePath tries an in-memory id-to-folder map, then the files on disk,
 * and only then fetches the zip, either by copying a bundled asset or through ResourceDownloader,
 * before unpacking it on the thread pool. Results reach the caller through ResultCallback, with
 * null on failure. getAreas parses and caches the area JSON per drawing id and fills in each
 * item's packed ARGB color.
 */
package app.assets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import app.ads.ResultCallback;
import app.task.JsonUtils;
import app.task.ThreadPool;
import app.task.ToastUtil;
import app.util.FilePaths;
import app.util.FileUtils;
import app.util.ResourceDownloader;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import app.analytics.Analytics;
import app.stats.DownloadStats;
import data.ZipConfig;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatternLoader {
    public static PatternLoader instance;
    public Map<Integer, String> localPaths; // drawId -> local pattern dir
    public Map<Integer, List<AreaItem>> areasByDrawId; // drawId -> area

    /**
     * Uses the same double-checked lazy creation as the other stores, so one loader and its caches
     * are shared.
     */
    public static PatternLoader getInstance() {
        if (instance == null) {
            synchronized (PatternLoader.class) {
                if (instance == null) {
                    instance = new PatternLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the folder already in memory, then a valid cache on disk, then a download followed by
     * an unpack. Here zip is the archive base name and lastId is the remote folder passed on to
     * ResourceDownloader.
     */
    public void resolvePath(Context context, String zip, int id, String lastId, ResultCallback<String> back) {
        // Created as a synchronized map because the unpack callback writes to it from a ThreadPool
        // thread.
        if (localPaths == null) {
            localPaths = Collections.synchronizedMap(new HashMap<Integer, String>());
        }

        if (localPaths.containsKey(id)) {
            if (back != null) {
                back.onResult(localPaths.get(id));
            }
        } else {
            if (isPatternCached(id)) {
                String ret = FilePaths.ensureFreeStorageDir(id);
                localPaths.put(id, ret);

                if (back != null) {
                    back.onResult(ret);
                }
            } else {
                // The start time is captured so that a failed unpack can report how long it took
                // in whole seconds.
                final long downloadStart = System.currentTimeMillis();
                downloadZip(context, zip, lastId, id, new ResultCallback<String>() {
                    @Override
                    public void onResult(final String result) {
                        // An empty result from downloadZip means the fetch failed; the caller gets
                        // null and no unpack is attempted.
                        if (!TextUtils.isEmpty(result)) {
                            startDownload(PatternLoader.this, result, id, new ResultCallback<String>() {
                                @Override
                                public void onResult(String result) {
                                    // Only a successful unpack is remembered, so a failed id is
                                    // retried on the next call.
                                    if (!TextUtils.isEmpty(result)) {
                                        localPaths.put(id, result);
                                    } else {
                                        // Elapsed milliseconds are truncated to seconds, so 2500
                                        // ms is reported as 2.
                                        final int duration = (int) ((System.currentTimeMillis() - downloadStart) / 1000L);
                                        DownloadStats.onDownloadFail(null, zip, duration, "noRAM");
                                        // Toasts must be shown on the UI thread, and this callback
                                        // runs on a pool thread.
                                        Analytics.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.getInstance().showShort(
                                                        BaseApp.app(),
                                                        BaseApp.app().getString(R.string.free_color_119)
                                                );
                                            }
                                        });
                                    }
                                    if (back != null) {
                                        back.onResult(result);
                                    }
                                }
                            });
                        } else {
                            if (back != null) {
                                back.onResult(null);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The target folder is created first, and both branches write the archive to its resource zip
     * path. An asset copy is used only when the name appears between commas in
     * ZipConfig.firstValue, so "a.zip" does not match inside ",ba.zip,".
     */
    public void downloadZip(Context context, String zip, final String folder, final int id, final ResultCallback<String> callback) {
        final String targetDir = FilePaths.ensureFreeStorageDir(id);
        final String zipName = zip + ".zip";
        final String zipPath = FilePaths.resourceZipPath(targetDir);

        if (ZipConfig.firstValue.contains("," + zipName + ",")) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String src = FilePaths.zipAssetPath(zipName);
                    AssetLoader.getInstance().copyAssetAsync(src, zipPath, callback);
                }
            });
        } else {
            ResourceDownloader.download("zip", folder, zipPath, callback);
        }
    }

    /**
     * Requires a decodable image at path 4, or at path 3 when the path-4 file is absent, plus an
     * existing path-1 file, which getAreas reads as the area JSON. A path-4 file that exists but
     * does not decode fails without path 3 being checked.
     */
    public boolean isPatternCached(int drawId) {
        String dir = FilePaths.freeStoragePath(drawId);
        File d4 = new File(FilePaths.getPath4(dir));
        if (!d4.exists()) {
            File d3 = new File(FilePaths.getPath3(dir));
            if (!d3.exists()) {
                return false;
            } else if (!isValidImage(d3)) {
                return false;
            }
        } else if (!isValidImage(d4)) {
            return false;
        }

        File d1 = new File(FilePaths.getPath1(dir));
        return d1.exists();
    }

    /**
     * A bounds-only decode reads the image header without allocating pixels. A missing or
     * non-image file leaves the width and height non-positive.
     */
    public boolean isValidImage(File imageFile) {
        boolean validWithOpts = false;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(imageFile.getPath(), opts);
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                validWithOpts = true;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return validWithOpts;
    }

    /**
     * The cache is keyed by drawId alone, so a later call with another dir still returns the
     * cached list. A null parse result is not cached, so the next call reads the file again.
     */
    public List<AreaItem> getAreas(int drawId, String dir) {
        if (areasByDrawId == null) {
            areasByDrawId = new HashMap<>();
        }
        List<AreaItem> areas = null;
        if (areasByDrawId.containsKey(drawId)) {
            areas = areasByDrawId.get(drawId);
            return areas;
        }
        String path = FilePaths.getPath1(dir);
        String json = FileUtils.readText(path);
        areas = JsonUtils.getGson().fromJson(json, new TypeToken<List<AreaItem>>() {
        }.getType());
        if (areas != null) {
            for (AreaItem item : areas) {
                // areaColor holds red, green, blue and alpha in that order, while Color.argb takes
                // alpha first: {255, 0, 0, 128} becomes half-transparent red.
                item.setAreaColorARGB(Color.argb(item.areaColor[3], item.areaColor[0], item.areaColor[1], item.areaColor[2]));
            }
            areasByDrawId.put(drawId, areas);
        }
        return areas;
    }

    public static void startDownload(PatternLoader loader, final String zipPath, final int drawId, final ResultCallback<String> callback) {
        loader.downloadAndUnpack(zipPath, drawId, callback);
    }

    /**
     * Runs on the thread pool. A file that isUnknownFormat flags is decrypted and written back
     * over the zip before unzipping. Any exception reaches the callback as null instead of the
     * destination folder.
     */
    public final void downloadAndUnpack(final String zipPath, final int drawId, final ResultCallback<String> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String dest = FilePaths.ensureFreeStorageDir(drawId);

                try {
                    byte[] zipData = AssetLoader.getInstance().readFileBytes(zipPath);
                    if (AssetLoader.getInstance().isUnknownFormat(zipData)) {
                        zipData = AssetLoader.getInstance().decryptWithImageKey(zipData);
                        AssetLoader.getInstance().writeBytesToFile(zipData, zipPath);
                    }

                    FileUtils.unzip(new File(zipPath), dest);

                    if (callback != null) {
                        callback.onResult(dest);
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
