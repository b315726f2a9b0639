/*
 * Builds file and asset path strings from three sources: the app's internal files directory,
 * parameters read from AssetLoader, and fixed segments. The files directory is looked up once and
 * cached in a static field that the storage helpers reuse. Each path1..path6 helper joins a
 * caller's directory with a configured name, and the rest join fixed segments. Only
 * ensureFreeStorageDir touches the file system.
 */
package app.util;

import android.text.TextUtils;

import app.assets.AssetLoader;
import com.model.base.BaseApp;

import java.io.File;

/**
 * 文件路径工具，集中管理与路径相关的静态规则。
 */
public class FilePaths {

    public static String filesDir;
    public static String lastFilesDir;

    /**
     * 获取应用内部存储目录的文件路径（带内存缓存）。
     * 该方法会返回一条绝对路径字符串。
     */
    public static String getFilesDir2() {
        // The lookup runs while the cache is null or empty. If getFilesDir throws, the field stays
        // unset and null is returned, and callers that concatenate then get paths starting with
        // "null".
        if (TextUtils.isEmpty(filesDir)) {
            try {
                filesDir = BaseApp.app().getFilesDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // lastFilesDir mirrors whatever is returned, including null.
        lastFilesDir = filesDir;
        return lastFilesDir;
    }

    // ———— 从资源配置读取的路径参数 ————

    public static String getPath1(String tableDir) {
        // The configured value is appended as it is, e.g. tableDir "/data/t" and a value "img"
        // give "/data/t/img".
        return tableDir + "/" + AssetLoader.getInstance().getParam("path1");
    }

    public static String getPath2(String tableDir) {
        return tableDir + "/" + AssetLoader.getInstance().getParam("path2");
    }

    public static String getPath3(String tableDir) {
        return tableDir + "/" + AssetLoader.getInstance().getParam("path3");
    }

    public static String getPath4(String tableDir) {
        return tableDir + "/" + AssetLoader.getInstance().getParam("path4");
    }

    public static String getPath5(String tableDir) {
        return tableDir + "/" + AssetLoader.getInstance().getParam("path5");
    }

    public static String getPath6(String tableDir) {
        return tableDir + "/" + AssetLoader.getInstance().getParam("path6");
    }

    // ———— 固定规则路径 ————

    /** 内部存储下 storege/bound/free/{id} 路径。 */
    public static String freeStoragePath(int themeId) {
        // Example: themeId 7 gives <filesDir>/storege/bound/free/7. Nothing is created on disk
        // here.
        return getFilesDir2() + "/storege/bound/free/" + themeId;
    }

    /** 确保该目录存在并返回路径。 */
    public static String ensureFreeStorageDir(int themeId) {
        File file = new File(getFilesDir2() + "/storege/bound/free/" + themeId);
        try {
            // 目录不存在时创建
            if (!file.exists()) {
                // mkdirs also creates missing parent directories. Its boolean result is ignored,
                // so the path is returned whether or not the directory now exists.
                file.mkdirs();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return file.getPath();
    }

    /** 目录下 resoure.zip 的路径。 */
    public static String resourceZipPath(String tableDir) {
        // A directory argument that already ends with a slash produces a double separator, since
        // one is always inserted.
        return tableDir + "/resoure.zip";
    }

    /** {目录}/{key}/all_info_jindu.png 路径。 */
    public static String allInfoJinduPath(String tableDir, String keyName) {
        return tableDir + "/" + keyName + "/all_info_jindu.png";
    }

    /** {目录}/{key}/jindu.png 路径。 */
    public static String jinduPath(String tableDir, String keyName) {
        return tableDir + "/" + keyName + "/jindu.png";
    }

    /** {目录}/{key}/right_jindu.png 路径。 */
    public static String rightJinduPath(String tableDir, String keyName) {
        return tableDir + "/" + keyName + "/right_jindu.png";
    }

    // ———— unline 相关 ————

    /** unline/zips/ 下的 zip 文件路径（Asset 格式）。 */
    public static String zipAssetPath(String zipName) {
        return "unline/zips/" + zipName;
    }

    /** unline/covers/ 封面路径。 */
    public static String coverAssetPath(String coverName) {
        return "file:///android_asset/unline/covers/" + coverName;
    }
}
