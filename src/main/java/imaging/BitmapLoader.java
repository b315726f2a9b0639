/*
 * Static bitmap helpers. They decode from assets, from files that AssetLoader may need to decrypt,
 * or from plain paths with optional down-sampling. They write a bitmap as PNG to a path or as JPEG
 * into the shared Pictures collection, and draw a laid-out view into a new bitmap. The asset and
 * file decoders print an IOException and return null; the gallery writer reports success as a
 * boolean.
 */
package imaging;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.assets.AssetLoader;

/**
 * 位图读取、保存与相册写入。
 */
public class BitmapLoader {

    public static Bitmap loadFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path.replace("file:///android_asset/", ""))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadFromFile(String path) {
        try {
            byte[] bytes = AssetLoader.getInstance().readFileBytes(path);
            // Bytes that AssetLoader does not recognise as a known format are decrypted with the
            // image key; recognised bytes are decoded as read.
            if (AssetLoader.getInstance().isUnknownFormat(bytes)) {
                bytes = AssetLoader.getInstance().decryptWithImageKey(bytes);
            }
            // decodeByteArray returns null rather than throwing when the bytes are not a decodable
            // image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap load(Context context, String url) {
        return AssetLoader.getInstance().loadBitmapFromAsset(context, url);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeSampled(String path, int sampleSize, boolean highQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder uses a power of 2 for inSampleSize; 4 turns a 2000x1600 image into 500x400,
        // a sixteenth of the pixels.
        options.inSampleSize = sampleSize;
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha, halving memory for
        // low-quality decodes.
        options.inPreferredConfig = highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates missing parent folders first so that FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean saveToGallery(Context context, String name, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10 MediaStore places the file by relative path; older versions take an
        // absolute path in DATA, so the Pictures folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name + ".jpg").getPath());
        }
        // A null Uri means the provider refused the insert, which is reported as false.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // Returns whether compression succeeded; leaving the try closes the output stream.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap captureView(View view) {
        // Uses the view's current size, so the view must be laid out first; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
