/*
 * UI helpers: point distance, a bitmap sample size chosen from the image bounds, a wallpaper
 * check, cover image loading sized by picture kind, a click sound, UI-thread posting and
 * vibration. The helpers that need BaseApp's current activity skip the work when it is null or
 * finishing, or catch the resulting exception.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.newziyou.R;
import com.app.newziyou.BaseMainActivity;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import app.assets.FreeColorStore;
import app.assets.SoundPlayer;
import config.AppConfig;
import data.ZipConfig;
import app.task.ThreadPool;

public class UiHelper {


    /**
     * Euclidean distance between the two points; (0,0) and (3,4) give 5.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float disX = x1 - x2;
        float disY = y1 - y2;
        return Math.sqrt(Math.abs(disX * disX + disY * disY));
    }
    
    /**
     * 计算出绘制图片的合适比率
     */
    public static int getSampleSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder only fills outWidth and outHeight and allocates no
        // pixels. The recycle branch below covers a non-null result.
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        
        int sampleSize = 1;
        // Halves the decode size only when AppConfig.highMemory is false and the width is above
        // 1440; the height only has to be positive. A 2000x1000 image gives 2, a 1440-wide image
        // gives 1, and a file that cannot be read leaves outWidth at -1 and gives 1.
        if (!AppConfig.highMemory
                && options.outWidth > 0 && options.outHeight > 0
                && options.outWidth > 1440) {
            // 图片太大会导致部分手机绘图异常
            sampleSize = 2;
        }
        return sampleSize;
    }


    public static boolean isWallpaper(MaterialEntity picture) {
        // Either the material label or the isWallpaper flag marks a picture as a wallpaper.
        return "Wallpaper".equals(picture.materialLabel) || picture.isWallpaper;
    }

    /**
     * 加载图片
     */
    public static void loadImage(MaterialEntity picture, String path, ImageView imageView) {
        // Nothing is loaded when the resolved path is null or empty.
        path = ResourceDownloader.resolveUrl(path);
        if (!TextUtils.isEmpty(path)) {
            path = path.trim();
            if (picture != null) {
                String fileName = picture.materialName + ".jpg";
                // secondValue is matched as a comma-separated list with commas around each name,
                // so "a.jpg" matches ",a.jpg," but not ",ba.jpg,". A match swaps the path for the
                // bundled cover asset.
                if (ZipConfig.secondValue.contains("," + fileName + ",")) {
                    path = FilePaths.coverAssetPath(fileName);
                }
                if (UiHelper.isWallpaper(picture)) {
                    // Wallpapers load at 485x862 (portrait); other pictures and a null picture
                    // load at a square 485x485.
                    ImageLoader.displayWithSize(imageView, path, 485, 862);
                } else {
                    ImageLoader.displayWithSize(imageView, path, 485, 485);
                }
            } else {
                ImageLoader.displayWithSize(imageView, path, 485, 485);
            }
        }
    }

    public static void playClickSound() {
        // Both the remote switch and the user's sound setting must be on. The work runs on the
        // ThreadPool, and the click sound is only passed to SoundPlayer.preload when an activity
        // exists and is not destroyed.
        if (RemoteConfig.isClickSoundOpen() && FreeColorStore.getInstance().isSoundOn()) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Activity activity = (BaseMainActivity) BaseApp.getActivity();
                    if (activity != null && !activity.isDestroyed()) {
                        SoundPlayer.getInstance().preload(R.raw.click_bg);
                    }
                }
            });
        }
    }

    /**
     * The runnable is dropped without notice when there is no activity or it is finishing.
     */
    public static void runOnUiThread(Runnable runnable) {
        Activity activity = BaseApp.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * A null duration uses 50 ms. Any failure, such as no current activity, is caught and printed.
     */
    public static void vibrate(Long duration) {
        try {
            Vibrator vibrator =
                    (Vibrator) BaseApp.getActivity().getSystemService(BaseApp.getActivity().VIBRATOR_SERVICE);
            if (null == duration) {
                vibrator.vibrate(50);
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
