/*
 * Builds composite images from a base bitmap, a colour-block bitmap, an optional frame and
 * stickers, then writes them to the gallery, to a cache file or to a file that is shared.
 * composeImage is the single drawing step: it sizes a white RGB_565 canvas from the frame or the
 * base, stacks the colour layer, base, frame and stickers, then any extra layers. The save and
 * cache methods load their inputs from FilePaths or Paths locations on a ThreadPool worker and
 * compose or draw them there. The gallery saves show a result toast posted through
 * Analytics.runOnUiThread, and each first checks the storage permission below Android Q.
 * saveComposedWallpaper and composeAndSave recycle the bitmaps passed to them, so callers must not
 * reuse those bitmaps afterwards.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.views.DecalStickerView;
import com.model.base.BaseApp;
import com.quarevio.eivw.NumberColorDecalView;
import com.sabe.tada.bean.MaterialEntity;

import app.assets.BeautifyResources;
import app.assets.FreeColorStore;
import app.assets.FlameRepository;
import app.assets.PurchaseRecord;
import app.game.Paths;
import app.task.PermissionUtil;
import app.task.ShareUtils;
import app.task.ThreadPool;
import app.task.ToastUtil;
import imaging.BitmapLoader;
import app.analytics.Analytics;

import java.io.File;
import java.util.List;

/**
 * 壁纸图片合成工具类
 */
public class WallpaperComposer {

    /**
     * 合成并保存图片（代理到 composeAndSave）
     *
     * @param leftBitmap   底图
     * @param rightBitmap  色块图
     * @param theme        当前主题
     * @param currentColor 当前颜色配置
     * @param stickers     贴纸列表
     * @return 是否保存成功
     */
    public static boolean saveComposedWallpaper(Bitmap leftBitmap, Bitmap rightBitmap,
                                                MaterialEntity theme, DrawRecord currentColor,
                                                List stickers) {
        // Pure delegation: composeAndSave recycles both input bitmaps after the save, so callers
        // must not draw leftBitmap or rightBitmap again once this returns.
        return composeAndSave(leftBitmap, rightBitmap, theme, currentColor, stickers);
    }

    /**
     * 合成图片，返回最终 Bitmap
     * <p>
     * 不做磁盘 IO，传入的图片不会被回收
     *
     * @param leftBitmap    底图（只读，不回收）
     * @param rightBitmap   色块图（只读，不回收）
     * @param stickQuickBmp 按自身尺寸 20% 偏移绘制的图层（可选）
     * @param colorDrawBmp  边框图，存在时决定输出尺寸，底图内缩 5%（可选）
     * @param borderBmp     旋转后绘制在右下角的图（可选）
     * @param titleBmp      日期图下方缩放绘制的标题图（可选）
     * @param dateBmp       居中绘制在图片下方的日期图（可选）
     * @param stickers      贴纸列表（可选）
     * @return 合成后的 Bitmap，调用方如不再需要应自行 recycle
     */
    public static Bitmap composeImage(Bitmap leftBitmap, Bitmap rightBitmap,
                                      Bitmap stickQuickBmp, Bitmap colorDrawBmp,
                                      Bitmap borderBmp, Bitmap titleBmp, Bitmap dateBmp,
                                      List<DecalStickerView.DecalItem> stickers) {
        // With neither the base nor the colour layer there is nothing to size the canvas from, so
        // null is returned and callers must handle that.
        if (leftBitmap == null && rightBitmap == null) {
            return null;
        }
        int leftW = 0;
        int leftH = 0;
        int rightW = 0;
        int rightH = 0;

        // leftW/leftH hold the base size and fall back to the colour layer's size when there is no
        // base; in the frameless branch the colour layer is stretched to this size.
        if (leftBitmap != null) {
            leftW = leftBitmap.getWidth();
            leftH = leftBitmap.getHeight();
        } else {
            leftW = rightBitmap.getWidth();
            leftH = rightBitmap.getHeight();
        }

        // rightW/rightH are the output size: the frame's own size when a frame is given, otherwise
        // the base size, so a 1000x1200 frame yields a 1000x1200 picture whatever the base
        // measures.
        if (colorDrawBmp != null) {
            rightW = colorDrawBmp.getWidth();
            rightH = colorDrawBmp.getHeight();
        } else {
            rightW = leftW;
            rightH = leftH;
        }

        Bitmap resultBitmap = null;
        // Extra room below is added only when both title and date images exist: frame 1000x1200,
        // title 80 high and date 60 high give a height of 80+1200+60+100 = 1440.
        if (titleBmp != null && dateBmp != null) {
            resultBitmap = Bitmap.createBitmap(rightW,
                    titleBmp.getHeight() + rightH + dateBmp.getHeight() + 100,
                    Bitmap.Config.RGB_565);
        } else {
            resultBitmap = Bitmap.createBitmap(rightW, rightH, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(resultBitmap);
        // RGB_565 has no alpha channel, so this white fill becomes the background wherever the
        // layers are transparent.
        canvas.drawColor(Color.WHITE);

        if (colorDrawBmp != null) {
            int borderW = colorDrawBmp.getWidth();
            int borderH = colorDrawBmp.getHeight();

            // Margins are 5% of the frame on each side, so a 1000x1200 frame gives 50 and 60, and
            // both picture layers are drawn into the rectangle (50,60)-(950,1140) inside it.
            int leftMargin = (int) (borderW * 0.05f);
            int topMargin = (int) (borderH * 0.05f);

            // 在边框内侧绘制色块图和底图
            if (rightBitmap != null) {
                Rect src = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
                Rect dst = new Rect(leftMargin, topMargin, rightW - leftMargin, rightH - topMargin);
                canvas.drawBitmap(rightBitmap, src, dst, null);
            }
            // The base is drawn after the colour layer, so its opaque pixels cover the colour
            // blocks; swapping the two calls would hide the base.
            if (leftBitmap != null) {
                Rect src = new Rect(0, 0, leftW, leftH);
                Rect dst = new Rect(leftMargin, topMargin, rightW - leftMargin, rightH - topMargin);
                canvas.drawBitmap(leftBitmap, src, dst, null);
            }
            Rect borderSrc = new Rect(0, 0, borderW, borderH);
            Rect borderDst = new Rect(0, 0, borderW, borderH);
            // The frame is drawn last, at full size from (0,0), so it covers the inset edges of
            // both layers.
            canvas.drawBitmap(colorDrawBmp, borderSrc, borderDst, null);
        } else {
            if (rightBitmap != null) {
                Rect src = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
                // Without a frame both layers are drawn at the origin, and the colour layer is
                // stretched to leftW x leftH, which here equals the canvas size.
                Rect dst = new Rect(0, 0, leftW, leftH);
                canvas.drawBitmap(rightBitmap, src, dst, null);
            }
            if (leftBitmap != null) {
                Rect src = new Rect(0, 0, leftW, leftH);
                Rect dst = new Rect(0, 0, leftW, leftH);
                canvas.drawBitmap(leftBitmap, src, dst, null);
            }
        }

        // 绘制贴纸
        if (stickers != null && !stickers.isEmpty()) {
            float[] values = new float[9];
            for (int i = 0; i < stickers.size(); i++) {
                DecalStickerView.DecalItem item = stickers.get(i);
                // Stickers are drawn after the frame, so they appear above it; before each draw,
                // the item's matrix goes through DecalStickerView.adjustMatrix with the output
                // size and a reused nine-float scratch array.
                DecalStickerView.adjustMatrix(item, values, rightW, rightH);
                canvas.drawBitmap(item.bitmap, item.matrix, null);
            }
        }

        // 按自身尺寸 20% 偏移绘制图层
        if (stickQuickBmp != null) {
            int quickW = stickQuickBmp.getWidth();
            int quickH = stickQuickBmp.getHeight();
            Matrix quickMatrix = new Matrix();
            quickMatrix.postScale(1.0f, 1.0f);
            // The offset is 20% of the layer's own size, not the canvas size: a 300x200 bitmap
            // lands with its top-left at (60,40), and the unit scale leaves its size unchanged.
            quickMatrix.postTranslate(quickW * 0.2f, quickH * 0.2f);
            canvas.drawBitmap(stickQuickBmp, quickMatrix, null);
        }

        // 旋转后绘制在右下角
        if (borderBmp != null) {
            int borderW = borderBmp.getWidth();
            int borderH = borderBmp.getHeight();
            Matrix borderMatrix = new Matrix();
            borderMatrix.postScale(1.0f, 1.0f);
            // The -20 degree rotation is applied about the origin before the translation, so the
            // bitmap turns around its own top-left corner, and that corner is then moved to
            // (rightW-borderW, rightH-borderH).
            borderMatrix.postRotate(-20f);
            borderMatrix.postTranslate((rightW - borderW), rightH - borderH);
            canvas.drawBitmap(borderBmp, borderMatrix, null);
        }

        float titleBottom = 0;
        // 绘制日期栏
        if (dateBmp != null) {
            int dateW = dateBmp.getWidth();
            int dateH = dateBmp.getHeight();
            Matrix dateMatrix = new Matrix();
            dateMatrix.postScale(1.0f, 1.0f);
            // rightH is raised by 15 so the date starts 15 pixels below the picture area, and the
            // new value becomes the date's top edge.
            rightH += 15;
            float dateTop = rightH;
            // The x offset centres the date: with rightW 1000 and a date image 400 wide, x = 500 -
            // 200 = 300.
            dateMatrix.postTranslate(rightW / 2f - dateW / 2f, dateTop);
            canvas.drawBitmap(dateBmp, dateMatrix, null);

            Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            datePaint.setColor(Color.parseColor("#444246"));
            datePaint.setTextSize(30);
            datePaint.setFakeBoldText(true);
            datePaint.setTextAlign(Paint.Align.CENTER);
            float descent = datePaint.getFontMetrics().descent;
            // titleBottom marks the bottom edge of the date image; without a date it stays 0, and
            // the title is then placed 35 pixels from the top.
            titleBottom = dateTop + dateH;
        }

        // 底部标题

        if (titleBmp != null) {
            int bottomW = titleBmp.getWidth();
            int bottomH = titleBmp.getHeight();
            Matrix bottomMatrix = new Matrix();
            float scale = 0.9f;
            // The title is shrunk to 90% and centred by its scaled width: rightW 1000 and a title
            // 600 wide give dx = 500 - 270 = 230; the translation is posted after the scale, so it
            // is not itself scaled.
            bottomMatrix.postScale(scale, scale);
            float dx = (rightW / 2f) - (bottomW / 2f * scale);
            bottomMatrix.postTranslate(dx, titleBottom + 35f);
            canvas.drawBitmap(titleBmp, bottomMatrix, null);
        }

        canvas.save();
        canvas.restore();

        return resultBitmap;
    }

    /**
     * 回收 Bitmap 资源
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null is ignored, and the isRecycled check makes repeated calls on the same bitmap
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 剪裁并保存到相册
     */
    public static void saveCroppedToGallery(final String sourcePath, int targetWidth, int targetHeight,
                                            final List<NumberColorDecalView.StickerItem> stickers) {
        // A null or empty path stops before the permission check and shows the same toast used
        // when a save fails.
        if (TextUtils.isEmpty(sourcePath)) {
            ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                    BaseApp.app().getResources().getString(R.string.free_color_18));
            return;
        }

        // From Android Q onward no storage permission is checked; below it, a missing grant shows
        // a toast, requests WRITE_EXTERNAL_STORAGE with request code 957 and returns, and this
        // call does not resume after the grant.
        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || PermissionUtil.hasPermission(BaseApp.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");

        if (!hasPermission) {
            Activity activity = BaseApp.getActivity();
            ToastUtil.getInstance().showShort(activity,
                    activity.getResources().getString(R.string.free_color_16));
            PermissionUtil.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    957);
            return;
        }

        // Loading, scaling and saving run on a ThreadPool worker where only OutOfMemoryError is
        // caught; the early return for a missing or empty bitmap shows no toast at all.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String assetUrl = Paths.getNumberBgUrl(sourcePath);
                    Bitmap bg = BitmapLoader.load(BaseApp.app(), assetUrl);
                    if (bg == null
                            || bg.getWidth() == 0 || bg.getHeight() == 0
                            || targetWidth == 0 || targetHeight == 0) {
                        return;
                    }

                    int srcW = bg.getWidth();
                    int srcH = bg.getHeight();

                    float scale;
                    float dx = 0, dy = 0;

                    // Cover-style fit: the larger of the two ratios is used, so the scaled image
                    // fills the target in both directions, and the overflow on the other axis is
                    // split evenly between its two sides.
                    float scaleX = (targetWidth * 1.0f) / srcW;
                    float scaleY = (targetHeight * 1.0f) / srcH;

                    int width = bg.getWidth();
                    int height = bg.getHeight();

                    Matrix matrix = new Matrix();

                    // Example: a 1000x500 source into 400x400 gives scaleX 0.4 and scaleY 0.8, so
                    // scale is 0.8; the scaled width of 800 exceeds 400 by 400, and dx = 200 crops
                    // out the middle 400 columns.
                    if (scaleX > scaleY) {
                        scale = scaleX;
                        float scaleHeight = scaleX * srcH;
                        float excess = scaleHeight - targetHeight;
                        dy = excess / 2.0f;
                    } else {
                        scale = scaleY;
                        float scaleWidth = scaleY * srcW;
                        float excess = scaleWidth - targetWidth;
                        dx = excess / 2.0f;
                    }

                    matrix.postScale(scale, scale);

                    // The matrix produces a filtered, scaled copy; the crop is then taken at (dx,
                    // dy) at the target size, with Math.max keeping the origin non-negative.
                    Bitmap scaled = Bitmap.createBitmap(bg, 0, 0, width, height, matrix, true);
                    Bitmap cropped = Bitmap.createBitmap(scaled,
                            (int) Math.max(0, dx),
                            (int) Math.max(0, dy),
                            targetWidth, targetHeight);
                    // Canvas needs a mutable target, so the crop is copied into a mutable
                    // ARGB_8888 bitmap; the crop is recycled only when createBitmap returned a new
                    // object rather than scaled itself.
                    Bitmap resultBitmap = cropped.copy(Bitmap.Config.ARGB_8888, true);
                    if (cropped != scaled) {
                        cropped.recycle();
                    }

                    Canvas canvas = new Canvas(resultBitmap);

                    if (stickers != null && !stickers.isEmpty()) {
                        float[] values = new float[9];
                        for (int i = 0; i < stickers.size(); i++) {
                            NumberColorDecalView.StickerItem item = stickers.get(i);
                            // Each sticker matrix goes through fitToSize with the sticker's own
                            // width and height before it is drawn onto the cropped result.
                            NumberColorDecalView.fitToSize(item, values, item.width, item.height);
                            canvas.drawBitmap(item.bitmap, item.matrix, null);
                        }
                    }

                    // The gallery entry is named after the current time in milliseconds, and the
                    // toast is posted to the UI thread because this code runs on a worker.
                    final boolean saved = BitmapLoader.saveToGallery(BaseApp.app(),
                            String.valueOf(System.currentTimeMillis()), resultBitmap);
                    Analytics.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                                        BaseApp.app().getResources().getString(R.string.free_color_17));
                            } else {
                                ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                                        BaseApp.app().getResources().getString(R.string.free_color_18));
                            }
                        }
                    });

                    // Recycling runs after saveToGallery has returned, so the posted toast does
                    // not depend on these bitmaps.
                    scaled.recycle();
                    resultBitmap.recycle();
                    bg.recycle();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将主题原始图保存到相册
     */
    public static void saveThemeToGallery(final MaterialEntity theme) {
        // A null theme shows the failure toast and returns before the permission check.
        if (theme == null) {
            ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                    BaseApp.app().getResources().getString(R.string.free_color_18));
            return;
        }
        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || PermissionUtil.hasPermission(BaseApp.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!hasPermission) {
            Activity activity = BaseApp.getActivity();
            ToastUtil.getInstance().showShort(activity,
                    activity.getResources().getString(R.string.free_color_16));
            PermissionUtil.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    957);
            return;
        }

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The source is the theme's number image, found from its id through Paths and
                    // decoded straight from disk.
                    int effKey = theme.id;
                    String numberPath = Paths.getNumberSourcePath(effKey);
                    numberPath = Paths.appendPath11(numberPath);
                    Bitmap srcBitmap = BitmapLoader.decodeFile(numberPath);

                    if (srcBitmap == null
                            || srcBitmap.getWidth() == 0
                            || srcBitmap.getHeight() == 0) {
                        return;
                    }

                    // Drawing onto a white ARGB_8888 canvas of the source's own size flattens any
                    // transparency against white before the save.
                    Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(dstBitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(srcBitmap, 0, 0, null);

                    final boolean saved = BitmapLoader.saveToGallery(BaseApp.app(),
                            String.valueOf(System.currentTimeMillis()), dstBitmap);
                    Analytics.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                                        BaseApp.app().getResources().getString(R.string.free_color_17));
                            } else {
                                ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                                        BaseApp.app().getResources().getString(R.string.free_color_18));
                            }
                        }
                    });

                    dstBitmap.recycle();
                    srcBitmap.recycle();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 合成并保存图片（使用已选中的边框）
     */
    public static boolean composeAndSave(Bitmap leftBitmap, Bitmap rightBitmap,
                                         MaterialEntity theme, DrawRecord currentColor,
                                         List<DecalStickerView.DecalItem> stickers) {
        // saveSucceed stays false if an OutOfMemoryError is thrown before or during the save;
        // other exceptions are not caught and reach the caller.
        boolean saveSucceed = false;
        try {
            DecalInfo item = FreeColorStore.getInstance()
                    .getSelectedFlame(currentColor.ColorDrawId);
            Bitmap colorDrawBmp = null;

            // The selected frame is compared by reference with the repository's default item; only
            // a non-default selection loads a frame, and the wallpaper path is used when
            // UiHelper.isWallpaper(theme) is true.
            if (item != FlameRepository.getInstance().getDefaultItem()) {
                if (UiHelper.isWallpaper(theme)) {
                    colorDrawBmp = BeautifyResources.getInstance().loadBitmap(item.getBigPathWallpaper());
                } else {
                    colorDrawBmp = BeautifyResources.getInstance().loadBitmap(item.getBigPath());
                }
            }

            // With a frame, the output takes the frame's size; without one, it takes the base's
            // size.
            Bitmap resultBitmap = composeImage(leftBitmap, rightBitmap,
                    null, colorDrawBmp, null, null, null, stickers);
            saveSucceed = BitmapLoader.saveToGallery(BaseApp.app(),
                    String.valueOf(System.currentTimeMillis()), resultBitmap);

            // The caller's bitmaps and the frame are recycled once the save has run, so neither
            // input may be used afterwards.
            if (leftBitmap != null && !leftBitmap.isRecycled()) {
                leftBitmap.recycle();
            }
            if (rightBitmap != null && !rightBitmap.isRecycled()) {
                rightBitmap.recycle();
            }
            if (colorDrawBmp != null && !colorDrawBmp.isRecycled()) {
                colorDrawBmp.recycle();
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return saveSucceed;
    }

    /**
     * 通过异步保存合成图，并以Toast提示结果（静态）
     */
    public static void saveWallpaperAsync(final MaterialEntity theme,
                                          final DrawRecord currentColor,
                                          final List<DecalStickerView.DecalItem> stickers) {
        // The permission check runs on the calling thread and needs a current activity from
        // BaseApp; decoding and saving then happen on a worker.
        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || PermissionUtil.hasPermission(BaseApp.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!hasPermission) {
            Activity activity = BaseApp.getActivity();
            ToastUtil.getInstance().showShort(activity,
                    activity.getResources().getString(R.string.free_color_16));
            PermissionUtil.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    957);
            return;
        }

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int key = theme.id;
                    String addr = FilePaths.freeStoragePath(key);
                    // The base is decoded from the getPath6 file in the theme's storage folder.
                    Bitmap leftBmp = BitmapLoader.decodeFile(FilePaths.getPath6(addr));

                    Bitmap rightBmp = null;
                    // The colour layer comes from the rightJinduPath file when it exists and
                    // otherwise from the jinduPath file; both are keyed by ColorDrawId.
                    File allInfoFile = new File(FilePaths.rightJinduPath(addr, currentColor.ColorDrawId));
                    if (allInfoFile.exists()) {
                        rightBmp = BitmapLoader.decodeFile(FilePaths.rightJinduPath(addr, currentColor.ColorDrawId));
                    } else {
                        rightBmp = BitmapLoader.decodeFile(FilePaths.jinduPath(addr, currentColor.ColorDrawId));
                    }

                    // saveComposedWallpaper recycles leftBmp and rightBmp, which is why nothing is
                    // released after this call.
                    final boolean saved = WallpaperComposer.saveComposedWallpaper(leftBmp, rightBmp, theme, currentColor, stickers);
                    Analytics.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                                        BaseApp.app().getResources().getString(R.string.free_color_17));
                            } else {
                                ToastUtil.getInstance().showShort(BaseApp.getActivity(),
                                        BaseApp.app().getResources().getString(R.string.free_color_18));
                            }
                        }
                    });

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在后台合成贴纸与底图并保存为文件
     */
    public static void cacheWallpaperImage(final MaterialEntity theme,
                                           final DrawRecord currentColor,
                                           final List<DecalStickerView.DecalItem> stickers) {
        // Submitted through executeMoreTime rather than execute, so the whole body, file writes
        // included, runs on that worker.
        ThreadPool.getInstance().executeMoreTime(new Runnable() {
            @Override
            public void run() {
                int key = theme.id;
                String addr = FilePaths.freeStoragePath(key);
                // allPath is computed outside the try so that the OutOfMemoryError handler can
                // still record its timestamp.
                String allPath = FilePaths.allInfoJinduPath(addr, currentColor.ColorDrawId);
                try {
                    // 没有贴纸时直接返回
                    if (stickers == null || stickers.isEmpty()) {
                        // Returning here also skips the markUnlocked and recordTimestamp calls
                        // below.
                        return;
                    }
                    // 先只读取底图尺寸，据此决定采样率
                    int dest = 0;
                    String allInfoPath = FilePaths.getPath6(addr);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // With inJustDecodeBounds, only outWidth and outHeight are filled and no
                    // pixels are decoded, so this size probe is cheap and the returned bitmap is
                    // normally null.
                    opts.inJustDecodeBounds = true;
                    opts.inMutable = true;
                    Bitmap txt = BitmapFactory.decodeFile(allInfoPath, opts);
                    if (txt != null && !txt.isRecycled()) {
                        txt.recycle();
                    }
                    int srcW = opts.outWidth;
                    int srcH = opts.outHeight;

                    // 未查询到宽高信息
                    if (srcW <= 0 || srcH <= 0) {
                        return;
                    }
                    // 按原图宽度选择采样率
                    if (srcW == 720 || srcW == 1024) {
                        // The sample rate is picked by exact width: 720 or 1024 wide gives 2, 1440
                        // gives 3, and any other width gives 4.
                        dest = 2;
                    } else if (srcW == 1440) {
                        dest = 3;
                    } else {
                        dest = 4;
                    }
                    Bitmap leftBmp = null;
                    Bitmap rightBmp = null;
                    // The same dest goes to both decodeSampled calls, so the base and the colour
                    // layer are reduced alike and stay aligned when stacked.
                    leftBmp = BitmapLoader.decodeSampled(allInfoPath, dest, true);

                    File allInfoFile = new File(FilePaths.rightJinduPath(addr, currentColor.ColorDrawId));
                    // markUnlocked is called with allPath before the composite exists;
                    // recordTimestamp follows both on success and after an OutOfMemoryError.
                    PurchaseRecord.getInstance().markUnlocked(allPath);
                    if (allInfoFile.exists()) {
                        rightBmp = BitmapLoader.decodeSampled(FilePaths.rightJinduPath(addr, currentColor.ColorDrawId), dest, true);
                    } else {
                        rightBmp = BitmapLoader.decodeSampled(FilePaths.jinduPath(addr, currentColor.ColorDrawId), dest, true);
                    }

                    // 合成图片
                    Bitmap resultBitmap = composeImage(leftBmp, rightBmp, null, null, null, null, null, stickers);
                    // No frame or extra layers are passed, so the cached file takes the sampled
                    // base's size, and stickers are adjusted to that size.
                    if (resultBitmap != null) {
                        // 保存合成结果
                        BitmapLoader.saveToFile(resultBitmap, allPath);
                    }

                    PurchaseRecord.getInstance().recordTimestamp(allPath);
                    // recycleBitmap ignores nulls, because either decode may have failed.
                    recycleBitmap(leftBmp);
                    recycleBitmap(rightBmp);
                    recycleBitmap(resultBitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    PurchaseRecord.getInstance().recordTimestamp(allPath);
                }
            }
        });
    }

    /**
     * 为指定平台分享（空串代表系统分享）
     *
     * @param theme        当前主题
     * @param currentColor 当前颜色配置
     * @param view         要截图的视图（可为 null）
     * @param platform     分享平台标记（"FB"/"INS"/""）
     * @param stickers     贴纸列表
     */
    public static void shareToPlatform(MaterialEntity theme, DrawRecord currentColor,
                                       View view, String platform,
                                       List<DecalStickerView.DecalItem> stickers) {
        try {
            // Unlike the save methods, everything here runs synchronously on the calling thread:
            // decoding, composing, writing the file and starting the share.
            int key = theme.id;
            String addr = FilePaths.freeStoragePath(key);
            Bitmap leftBmp = BitmapLoader.decodeFile(FilePaths.getPath6(addr));

            Bitmap rightBmp = null;
            File allInfoFile = new File(FilePaths.rightJinduPath(addr, currentColor.ColorDrawId));
            if (allInfoFile.exists()) {
                rightBmp = BitmapLoader.decodeFile(FilePaths.rightJinduPath(addr, currentColor.ColorDrawId));
            } else {
                rightBmp = BitmapLoader.decodeFile(FilePaths.jinduPath(addr, currentColor.ColorDrawId));
            }

            DecalInfo item = FreeColorStore.getInstance()
                    .getSelectedFlame(currentColor.ColorDrawId);
            Bitmap colorDrawBmp = null;
            if (item != FlameRepository.getInstance().getDefaultItem()) {
                if (UiHelper.isWallpaper(theme)) {
                    colorDrawBmp = BeautifyResources.getInstance().loadBitmap(item.getBigPathWallpaper());
                } else {
                    colorDrawBmp = BeautifyResources.getInstance().loadBitmap(item.getBigPath());
                }
            }

            Bitmap borderBmp = null;
            if (view != null) {
                // A capture of the view becomes the borderBmp layer, drawn rotated at the
                // bottom-right of the composite.
                borderBmp = BitmapLoader.captureView(view);
            }

            Bitmap resultBitmap = composeImage(leftBmp, rightBmp, null, colorDrawBmp, borderBmp, null, null, stickers);

            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                // The composite is written to the getPath3 file, and that path, not the bitmap, is
                // handed to the share helpers.
                String shareUrl = FilePaths.getPath3(addr);

                BitmapLoader.saveToFile(resultBitmap, shareUrl);

                // A null or empty platform opens the system share; "FB" and "INS" pick their own
                // helpers, and any other value writes the file without sharing it.
                if (TextUtils.isEmpty(platform)) {
                    ShareUtils.shareImage(BaseApp.getActivity(), shareUrl);
                } else {
                    if ("FB".equals(platform)) {
                        ShareUtils.shareToFacebook(BaseApp.getActivity(), shareUrl);
                    } else if ("INS".equals(platform)) {
                        ShareUtils.shareToInstagram(BaseApp.getActivity(), shareUrl);
                    }
                }

                // The source bitmaps are released only after the file has been written and the
                // share started.
                if (leftBmp != null && !leftBmp.isRecycled()) {
                    leftBmp.recycle();
                }
                if (rightBmp != null && !rightBmp.isRecycled()) {
                    rightBmp.recycle();
                }
                if (colorDrawBmp != null && !colorDrawBmp.isRecycled()) {
                    colorDrawBmp.recycle();
                }
                if (borderBmp != null && !borderBmp.isRecycled()) {
                    borderBmp.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 带视图截图的分享（default）
     */
    public static void shareWithView(MaterialEntity theme, DrawRecord currentColor,
                                     View captureView, List<DecalStickerView.DecalItem> stickers) {
        // A null platform takes the system-share path in shareToPlatform.
        shareToPlatform(theme, currentColor, captureView, null, stickers);
    }

    /**
     * 无视图截图的分享
     */
    public static void shareWithoutView(MaterialEntity theme, DrawRecord currentColor,
                                        List<DecalStickerView.DecalItem> stickers) {
        // A null view skips the capture, so no rotated layer is drawn.
        shareWithView(theme, currentColor, null, stickers);
    }
}
