/*
 * Shows a material's cover as two stacked image views, a bottom one and a top one, filled from
 * files derived from the material's storage path. bindCoverFull cancels pending work, hides both
 * views, then shows in the bottom view the first existing file of a fixed sequence and decides
 * whether the top view shows a cover file. Without a drawn record, only the top view shows the
 * material's source image, loaded by URL. loadCover and bindCoverFull share retryCount and
 * pendingLoad, which a new bind resets and cancels.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.sabe.tada.bean.MaterialEntity;

import app.assets.PurchaseRecord;
import app.util.FilePaths;
import app.util.ImageLoader;
import app.util.ResourceDownloader;
import app.util.UiHelper;

import java.io.File;

public class CoverImageView extends ConstraintLayout {

    /**
     * Counts runs of loadCover's deferred runnable; once it reaches 10 the runnable stops without
     * displaying anything.
     */
    public int retryCount = 0;
    /**
     * Holds the latest runnable posted by loadCover so the next bindCoverFull can remove it.
     */
    public Runnable pendingLoad;

    public ImageView topImage;
    public ImageView bottomImage;

    public CoverImageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CoverImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the two image views children of this layout, so
     * findViewById can find them.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zx1876292653, this, true);

        if (bottomImage == null)
            bottomImage = findViewById(R.id.cover_bottom_iv);
        if (topImage == null)
            topImage = findViewById(R.id.cover_top_iv);

    }

    /**
     * While isUnlocked reports true for the path, display is deferred: the first check runs after
     * 500 ms and then every 300 ms. If the path stays unlocked, ten checks run (the last at 3200
     * ms) and the eleventh returns, showing nothing.
     */
    public void loadCover(final File file, final Integer maxW, final Integer maxH) {
        if (PurchaseRecord.getInstance().isUnlocked(file.getPath())) {

            postDelayed(pendingLoad = new Runnable() {
                @Override
                public void run() {
                    if (retryCount >= 10) return;
                    retryCount++;
                    if (bottomImage != null) {
                        if (PurchaseRecord.getInstance().isUnlocked(file.getPath())) {
                            postDelayed(this, 300);
                        } else
                            ImageLoader.displayFile(bottomImage, file, maxW, maxH);
                    }
                }
            }, 500);

        } else
            ImageLoader.displayFile(this.bottomImage, file, maxW, maxH);
    }

    public void bindCover(MaterialEntity material, DrawRecord item, Integer maxW, Integer maxH) {
        bindCoverFull(material, item, maxW, maxH, false);
    }

    public void bindCoverFull(MaterialEntity material, DrawRecord item, Integer maxW, Integer maxH, boolean excludeCoverImg) {
        // Resetting here and removing the old runnable keeps an earlier bind's delayed load from
        // filling the bottom view.
        this.retryCount = 0;
        removeCallbacks(pendingLoad);
        if (bottomImage != null)
            this.bottomImage.setVisibility(GONE);
        if (topImage != null)
            this.topImage.setVisibility(GONE);

        String materialPath = FilePaths.freeStoragePath(material.id);

        if (item != null && item.hadDrawed) {
            String rightImagePath = FilePaths.rightJinduPath(materialPath, item.ColorDrawId);
            File rightImageFile = new File(rightImagePath);

            String allInfoJinduPath = FilePaths.allInfoJinduPath(materialPath, item.ColorDrawId);
            File allInfoFile = new File(allInfoJinduPath);
            // The allInfo file is only considered when excludeCoverImg is true; bindCover passes
            // false, so it starts at the right file.
            if (allInfoFile.exists() && excludeCoverImg) {
                this.bottomImage.setVisibility(VISIBLE);
                loadCover(allInfoFile, maxW, maxH);
            } else if (rightImageFile.exists()) {
                this.bottomImage.setVisibility(VISIBLE);
                loadCover(rightImageFile, maxW, maxH);
            } else { // 于是有了另一种获取方式（#方式二）
                // This last fallback displays immediately, skipping loadCover's unlock check and
                // delay.
                String jinduPath = FilePaths.jinduPath(materialPath, item.ColorDrawId);
                File file = new File(jinduPath);
                if (file.exists()) {
                    this.bottomImage.setVisibility(VISIBLE);
                    ImageLoader.displayFile(this.bottomImage, file, maxW, maxH);
                }
            }

            String coverPath = FilePaths.getPath6(materialPath);
            // The top cover is hidden when the allInfo image was chosen, when no cover path
            // exists, or below when the file is missing.
            if ((excludeCoverImg && allInfoFile.exists()) || TextUtils.isEmpty(coverPath)) {
                this.topImage.setVisibility(GONE);
            } else {
                File coverFile = new File(coverPath);
                this.topImage.setVisibility(VISIBLE);
                if (coverFile.exists())
                    ImageLoader.displayFile(this.topImage, coverFile, maxW, maxH);
                else this.topImage.setVisibility(GONE);
            }

        } else {
            // Without a drawn record the bottom view stays hidden from the reset above.
            this.topImage.setVisibility(VISIBLE);
            UiHelper.loadImage(material, ResourceDownloader.resolveUrl(material.sourceImg), this.topImage);
        }
    }

}
