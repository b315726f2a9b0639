/*
 * A layout view that shows one cover image, preferring a local cut file built from the material id
 * and otherwise passing the material to CoverLoader. While PurchaseRecord.isUnlocked flags the
 * file path, drawing waits: a runnable polls on the view's message queue until the flag clears or
 * its tries run out. setData removes any pending poll first, so a reused view does not later draw
 * an older file.
 */
package com.selrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.sabe.tada.bean.MaterialEntity;

import app.assets.PurchaseRecord;
import app.game.CoverLoader;
import app.game.Paths;
import app.util.ImageLoader;

import java.io.File;

public class CoverView extends ConstraintLayout {
    public ImageView coverImage;
    public int retryCount = 0;
    /**
     * Holds the last posted poll so setData can remove it from the queue.
     */
    public Runnable pendingLoad;

    public CoverView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with this as the attached parent, then finds the image; coverImage is only set
     * here, and the load methods use it.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zx1876292653, this, true);
        coverImage = findViewById(R.id.cover_top_iv);
    }

    public void loadCover(final File file, final Integer mWidth, final Integer mHeight, final boolean showGrey) {
        if (PurchaseRecord.getInstance().isUnlocked(file.getPath())) {
            // Checks again later while the path is still flagged, giving up after 10 tries
            retryCount = 0;
            postDelayed(pendingLoad = new Runnable() {
                @Override
                public void run() {
                    // The first run comes at 500 ms and each repost adds 300 ms, so the tenth and
                    // last check happens near 3200 ms; an eleventh run would return.
                    if (retryCount < 10) {
                        retryCount++;
                    } else {
                        return;
                    }

                    if (coverImage != null) {
                        // Reposting the same runnable keeps retryCount counting up across checks.
                        if (PurchaseRecord.getInstance().isUnlocked(file.getPath())) {
                            postDelayed(this, 300);
                        } else {
                            if (showGrey) {
                                ImageLoader.displayGrayscale(coverImage, file.getPath(), true);
                            } else {
                                ImageLoader.displayFile(coverImage, file, mWidth, mHeight);
                            }
                        }
                    }
                }
            }, 500);
        } else {
            if (showGrey) {
                ImageLoader.displayGrayscale(coverImage, file.getPath(), true);
            } else {
                ImageLoader.displayFile(coverImage, file, mWidth, mHeight);
            }
        }
    }

    public void setData(MaterialEntity material, Integer mWidth, Integer mHeight, boolean isThumbData) {
        removeCallbacks(pendingLoad);
        coverImage.setVisibility(VISIBLE);
        // The cut file is checked on disk first; if it is missing, the loading is left to
        // CoverLoader.
        String cutPath = Paths.appendPath11(Paths.getNumberSourcePath(material.id));
        File cutFie = new File(cutPath);
        if (cutFie.exists()) {
            loadCover(cutFie, mWidth, mHeight, material.showGrey);
        } else {
            // isThumbData picks the thumbnail loader instead of the full-cover one.
            if (isThumbData) {
                CoverLoader.loadCoverThumb(material, material.sourceImg, coverImage);
            } else {
                CoverLoader.loadCover(material, material.sourceImg, coverImage);
            }
        }
    }
}
