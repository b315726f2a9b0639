/*
 * Builds file, asset and URL path strings. getFilesDirPath lazily caches the app files directory
 * in filesDirPath and copies the result into lastPath. The other methods join fixed segments or
 * AssetLoader parameters onto their input with "/", without checking for slashes already present.
 */
package app.game;

import android.text.TextUtils;

import com.model.base.BaseApp;

import app.assets.AssetLoader;

public class Paths {

    public static String lastPath;

    public static String filesDirPath;

    /**
     * If getFilesDir throws, the exception is printed and null is returned. The cache stays empty,
     * so the next call tries again.
     */
    public static String getFilesDirPath() {

        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                filesDirPath = BaseApp.app().getFilesDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastPath = filesDirPath;
        return lastPath;
    }

    /**
     * Returns a relative path; for example, "a.zip" gives "unline/zips/a.zip".
     */
    public static String getZipsPath(String fileName) {
        String path = "unline/zips";
        return path + "/" + fileName;
    }

    public static String getCoverAssetUrl(String coverName) {
        return "file:///android_asset/unline/covers/" + coverName;
    }

    public static String getNumberBgUrl(String id) {
        return "file:///android_asset/numberBg/" + id +".png";
    }

    /**
     * Each appendPathN method appends "/" plus the AssetLoader parameter named pathN. For a url
     * "x" whose parameter value is "p", the result is "x/p".
     */
    public static String appendPath7(String url) {
        return url + "/" + AssetLoader.getInstance().getParam("path7");
    }

    public static String appendPath4(String url) {
         return url + "/" + AssetLoader.getInstance().getParam("path4");
    }

    public static String appendPath2(String url) {
         return url + "/" + AssetLoader.getInstance().getParam("path2");
    }

    public static String appendPath11(String url) {
         return url + "/" + AssetLoader.getInstance().getParam("path11");
    }

    public static String appendPath1(String url) {
         return url + "/" + AssetLoader.getInstance().getParam("path1");
    }

    public static String appendPath9(String url) {
         return url + "/" + AssetLoader.getInstance().getParam("path9");
    }

    public static String appendPath10(String url) {
        return url + "/" + AssetLoader.getInstance().getParam("path10");
    }
    public static String appendPath6(String url) {
        return url + "/" + AssetLoader.getInstance().getParam("path6");
    }

    public static String appendSourceZip(String path) {
        return path + "/source.zip";
    }

    /**
     * For mode 3 this gives the files directory followed by "/number/source/3". If the files
     * directory is null, string concatenation makes the result start with "null".
     */
    public static String getNumberSourcePath(int mode) {
        return getFilesDirPath() + "/number/source/" + mode;
    }
}
