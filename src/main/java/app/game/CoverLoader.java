/*
 * Loads level cover images into an ImageView through ResourceLoader. Both methods resolve the URL
 * against the download base URL and do nothing when the result is empty or the level is null. When
 * the cover name appears in the comma-separated ZipConfig.secondValue list, they swap in the
 * bundled asset URL. loadCover sizes wallpapers differently from other covers, while
 * loadCoverThumb uses a fixed small size with its own placeholder.
 */
package app.game;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.newziyou.R;
import com.sabe.tada.bean.MaterialEntity;

import app.util.UiHelper;

import data.ZipConfig;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CoverLoader {

    public static void loadCover(MaterialEntity levelInfo, String coverUrl, ImageView imageView) {
        coverUrl = ResourceLoader.resolveUrl(coverUrl);
        if (!TextUtils.isEmpty(coverUrl)) {
            // Trimming happens after the emptiness check, so surrounding spaces never reach Glide.
            coverUrl = coverUrl.trim();
            if (levelInfo != null) {
                // For example, materialName "a12" gives "a12.jpg", which is searched as
                // ",a12.jpg,". Wrapping the name in commas means only a whole list entry matches,
                // never part of a longer name.
                String coverName = levelInfo.materialName + ".jpg";

                // Covers listed here ship with the app and load from assets
                String entry = "," + coverName + ",";
                if (ZipConfig.secondValue.contains(entry)) {
                    coverUrl = Paths.getCoverAssetUrl(coverName);
                }
                // Wallpapers are decoded at 485x862, every other cover at a square 485x485.
                if (UiHelper.isWallpaper(levelInfo)) {
                    ResourceLoader.loadImage(imageView, coverUrl, 485, 862);
                } else {
                    ResourceLoader.loadImage(imageView, coverUrl, 485, 485);
                }
            }
        }

    }

    public static void loadCoverThumb(MaterialEntity levelInfo, String coverUrl, ImageView imageView) {
        coverUrl = ResourceLoader.resolveUrl(coverUrl);
        if (!TextUtils.isEmpty(coverUrl)) {
            coverUrl = coverUrl.trim();


            if (levelInfo != null) {
                String coverName = levelInfo.materialName + ".jpg";

                String entry = "," + coverName + ",";
                if (ZipConfig.secondValue.contains(entry)) {
                    coverUrl = Paths.getCoverAssetUrl(coverName);
                }

                // Unlike loadCover, this passes an explicit placeholder drawable and always uses
                // 250x250 regardless of wallpaper type.
                ResourceLoader.loadImageWithOptions(imageView, coverUrl, 250, 250, R.drawable.zx01559224154, new CenterCrop());
            }
        }

    }

}
