package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's AdSize: an anchored adaptive banner has the given width and, as AdMob sizes it, 15 % of the screen height, 50 to 90 dp. */
public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new AdSize(width, Math.max(50, Math.min(90, (int) (dm.heightPixels / dm.density * 0.15f))));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
