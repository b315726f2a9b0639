/*
 * Loads app assets stored as XOR-transformed bytes, and also reads plain asset text, whole files
 * and bitmaps. Construction reads localParams first, from a decrypted asset whose name comes from
 * buildKey and getSecret. It then reads infoMap, whose asset name and XOR key both come from
 * localParams through getAssetsKey, so loadLocalParams has to run before loadInfo.
 * resolveAssetName uses infoMap to turn a requested asset name into a stored name. The read and
 * copy paths pass fixed-size buffers through xorCrypt, which changes each buffer in place; only
 * the first len bytes of every read are kept.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import app.ads.ResultCallback;
import app.task.JsonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 资源加载器 - 用于加载和解密应用资源
 */
public class AssetLoader {
    /**
     * Created lazily by getInstance. The field is public, so other code can read or replace it
     * directly.
     */
    public static AssetLoader instance;
    /**
     * Maps requested asset names to stored asset names. It stays empty until loadInfo fills it,
     * and loadInfo skips the read once the map has entries.
     */
    public HashMap<String, String> infoMap = new HashMap<>();
    public HashMap<String, String> localParams = new HashMap<>();

    /**
     * The order matters: loadInfo needs the assets key, and that key only exists after localParams
     * has been read.
     */
    public AssetLoader() {
        loadLocalParams();
        loadInfo();
    }

    /**
     * The first call builds the loader, so both JSON assets are read and decrypted on whichever
     * thread calls first.
     */
    public static AssetLoader getInstance() {
        if (instance == null) {
            synchronized (AssetLoader.class) {
                if (instance == null) {
                    instance = new AssetLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Reads the asset in 1024-byte chunks and XORs each chunk with key. The first len bytes of
     * each chunk are decoded with the platform default charset and appended. Any exception is
     * printed, and the text built so far is returned, so a missing asset gives an empty string. A
     * null context falls back to BaseApp.getActivity().
     */
    public String readDecryptedAsset(Context context, String assetPath, String key) {
        StringBuilder result = new StringBuilder();
        InputStream inputStream = null;
        try {
            if (context == null) {
                context = BaseApp.getActivity();
            }
            inputStream = context.getAssets().open(assetPath);
            byte[] buffer = new byte[1024];
            int len;
            // The loop ends when read returns 0 or -1.
            while ((len = inputStream.read(buffer)) > 0) {
                // The key position restarts at index 0 for every chunk because xorCrypt counts
                // from the start of the buffer. With a key of 8 bytes, file byte 1030 is byte 6 of
                // the second chunk, so it is XORed with key byte 6.
                byte[] decrypted = xorCrypt(buffer, key);
                result.append(new String(decrypted, 0, len));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return result.toString();
    }

    /**
     * 读取普通 asset 文本（不解密）
     */
    public String readAssetText(Context context, String path) {
        // Delegates to readAssetLines, which joins lines without separators and does no
        // decryption.
        return readAssetLines(context, path);
    }
    /**
     * 读取本地参数 json 并反序列化
     */
    public void loadLocalParams() {
        // Guarded so that repeated calls do not read the asset again once the map has entries.
        if (localParams.isEmpty()) {
            // The asset name is buildKey("localParams", secret) plus ".json", and the same secret
            // is used as the XOR key.
            String json = readDecryptedAsset(
                    null, buildKey("localParams", getSecret()) + ".json",  getSecret()
            );
            localParams = JsonUtils.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
        }
    }

    /**
     * 读取文件名映射 json 并反序列化
     */
    public void loadInfo() {
        if (infoMap.isEmpty()) {
            // The name is buildKey("info", assets key) plus ".json", decrypted with the assets
            // key. It also passes through resolveAssetName, but infoMap is still empty at this
            // point, so the name is unchanged.
            String json = readAssetWithDefaultKey(
                    null, buildKey("info", getInfoKey()) + ".json"
            );
            infoMap = JsonUtils.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
        }
    }

    /**
     * 读取所有数据到内存
     */
    public byte[] readAllBytes(InputStream is) throws IOException {
        // Copies the stream until -1 and closes it in finally, so the caller's stream cannot be
        // reused afterwards.
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int rc = is.read(buffer);
            while (rc != -1) {
                baos.write(buffer, 0, rc);
                rc = is.read(buffer);
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            try {
                if (is != null)
                    is.close();
                baos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Overwrites the file at filePath with bytes. The parent directory must already exist, because
     * this method does not create it.
     */
    public void writeBytesToFile(byte[] bytes, String filePath) throws IOException {
        File file = new File(filePath);
        OutputStream fos = new FileOutputStream(file);
        InputStream in = new ByteArrayInputStream(bytes);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            fos.write(buffer, 0, read);
        }
        in.close();
        fos.close();
    }

    /**
     * XORs data in place and returns the same array. Key bytes are picked by i % key.length(), so
     * "ab" turns data[0..2] into data[0]^97, data[1]^98, data[2]^97. Applying the same key twice
     * restores the input, so one method both encrypts and decrypts. An empty key throws
     * ArithmeticException from the modulo when data is not empty.
     */
    public byte[] xorCrypt(byte[] data, String key) {
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] ^= key.getBytes(StandardCharsets.UTF_8)[i % key.length()]; // 异或
        }
        return data;
    }

    /**
     * 将 asset 解密后复制到指定文件
     *
     * @param inputFileName  asset 名称
     * @param outputFilePath 输出文件路径
     */
    public void copyDecryptedAsset(String inputFileName, String outputFilePath) throws Exception {
        // Creates missing parent directories and the output file before opening anything.
        File outputFile = new File(outputFilePath);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            // The requested name is mapped through infoMap, and falls back to itself when there is
            // no entry.
            String fileName = resolveAssetName(inputFileName);
            inputStream = BaseApp.app().getAssets().open(fileName);
            outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                // The whole 1024-byte buffer is XORed, but only len bytes are written. Because the
                // key restarts per chunk, this matches data written by the same chunking.
                byte[] decrypted = decryptWithAssetsKey(buffer);
                outputStream.write(decrypted, 0, len);
            }
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The mirror of copyDecryptedAsset, reading from a file path and using the image key. Since
     * XOR is symmetric, running decryptWithImageKey over the same 1024-byte chunks reverses it.
     */
    public void encryptFileCopy(String inputFilePath, String outputFilePath) throws Exception {
        File outputFile = new File(outputFilePath);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            inputStream = new FileInputStream(inputFilePath);
            outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                byte[] decrypted = encryptWithImageKey(buffer);
                outputStream.write(decrypted, 0, len);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    /**
     * Fails if localParams has no localAssetsKey entry, because xorCrypt then receives a null key.
     */
    public byte[] decryptWithAssetsKey(byte[] data) {
        return xorCrypt(data, getAssetsKey());
    }

    /**
     * Identical to decryptWithImageKey, since XOR with the same key is its own inverse.
     */
    public byte[] encryptWithImageKey(byte[] data) {
        return xorCrypt(data, getImageKey());
    }

    public byte[] decryptWithImageKey(byte[] data) {
        return xorCrypt(data, getImageKey());
    }

    /**
     * Like readAllBytes, but XORs each 2048-byte read with key. The key position restarts at every
     * read, and the input stream is closed when the method finishes.
     */
    public byte[] readStreamXor(InputStream is, String key) throws IOException {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            while ((len = is.read(buffer)) > 0) {
                byte[] decrypted = xorCrypt(buffer, key);
                baos.write(decrypted, 0, len);
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            try {
                if (is != null)
                    is.close();
                baos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used by loadBitmapFromAsset to turn an asset stream into decrypted bytes in memory.
     */
    public byte[] readStreamWithAssetsKey(InputStream is) throws IOException {
        return readStreamXor(is, getAssetsKey());
    }

    /**
     * Builds a name from the first character of secret followed by the decimal absolute value of
     * (base + secret).hashCode(). An empty secret makes substring throw. A hash of
     * Integer.MIN_VALUE stays negative under Math.abs, which adds a minus sign to the name.
     */
    public String buildKey(String base, String secret) {
        String shortHash = secret.substring(0, 1) + Math.abs((base + secret).hashCode());
        return shortHash;
    }

    /**
     * 根据 infoMap 将资源名映射为真实文件名，无映射时返回原名。
     */
    public String resolveAssetName(String inputFileName) {
        // A null or empty mapping both mean no mapping, so the original name is returned.
        String name = infoMap.get(inputFileName);
        if (TextUtils.isEmpty(name)) {
            return inputFileName;
        }
        return name;
    }

    /**
     * 读取 assets 文本文件全部行（不解密）。
     */
    public final String readAssetLines(Context context, String path) {
        // The context argument only gets a null fallback; the assets are always opened through
        // BaseApp.app(). Lines are joined without separators, so "a\nb" becomes "ab". Errors are
        // printed and the partial text is returned.
        StringBuilder result = new StringBuilder();
        if (context == null) {
            context = BaseApp.getActivity();
        }
        AssetManager am = BaseApp.app().getAssets();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(am.open(path));
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                isr.close();
                br.close();
            } catch (Exception e) {
            }
        }
        return result.toString();
    }

    /**
     * 从本地参数映射中读取指定字段值。
     */
    public String getParam(String key) {
        // Returns null when the key is absent, or before localParams has loaded.
        return localParams.get(key);
    }

    /**
     * Returns null for files longer than Integer.MAX_VALUE bytes. Otherwise it reads until the
     * buffer is full or the stream ends; if the file shrinks during the read, the unread tail
     * stays zero.
     */
    public byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        long fileSize = file.length();
        if (fileSize > Integer.MAX_VALUE) {
            return null;
        }
        FileInputStream fi = new FileInputStream(file);
        byte[] buffer = new byte[(int) fileSize];
        int offset = 0;
        int numRead = 0;
        while (offset < buffer.length
                && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += numRead;
        }
        fi.close();
        return buffer;
    }

    /**
     * Both key getters read from localParams, so they depend on loadLocalParams having succeeded.
     */
    public final String getAssetsKey() {
        return getParam("localAssetsKey");
    }

    public final String getImageKey() {
        return getParam("urlImageKey");
    }

    public final String getInfoKey() {
        return getAssetsKey();
    }

    public final String keyPrefix() {
        return "zxop";
    }

    public final String keySuffix() {
        return "hjkl";
    }

    /**
     * The secret is keyPrefix followed by keySuffix. It names and decrypts the localParams asset,
     * before any key from localParams is available.
     */
    public String getSecret() {
        return keyPrefix() + keySuffix();
    }

    /**
     * Always returns true, so loadBitmapFromAsset always decrypts before decoding.
     */
    public boolean shouldDecrypt() {
        return true;
    }

    /**
     * Needs at least two bytes, or indexing throws. It joins the first two unsigned bytes as
     * decimal text and checks that text against three accepted headers; for example, bytes {1, 2}
     * give "12", which matches none, so the result is true.
     */
    public boolean isUnknownFormat(byte[] bytes) {
        // 按无符号字节比较文件头
        String targetStr = "" + (bytes[0] & 0xFF) + (bytes[1] & 0xFF);
        return !(("255216".equals(targetStr)) || ("13780".equals(targetStr)) || ("8075".equals(targetStr)));
    }

    /**
     * Runs synchronously on the calling thread. Any Exception reports null to the callback and
     * returns. An OutOfMemoryError is only printed, and execution falls through to report
     * outputFilePath as if the copy had worked.
     */
    public void copyAssetAsync(final String inputFileName, final String outputFilePath, final ResultCallback<String> callback) {
        try {
            File file = new File(outputFilePath);
            File parentFile = file.getParentFile();
            if (parentFile.exists()) {
                parentFile.mkdirs();
            }
            AssetLoader.getInstance().copyDecryptedAsset(inputFileName, outputFilePath);
        } catch (Exception oom) {
            oom.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(outputFilePath);
        }
    }

    public Bitmap loadBitmapFromAsset(Context context, String imgUrl) {
        Bitmap bitmap = null;
        try {
            if (context == null) {
                context = BaseApp.getActivity();
            }
            String fileName = imgUrl.replaceAll("file:///android_asset/", "");
            Resources res = context.getResources();
            InputStream in = res.getAssets().open(resolveAssetName(fileName));
            InputStream realIn = in;
            if (shouldDecrypt()) {
                // 先解密再解码
                byte[] buffer = readStreamWithAssetsKey(in);
                realIn = new ByteArrayInputStream(buffer);
            }
            bitmap = BitmapFactory.decodeStream(realIn);
            // 关闭输入流
            realIn.close();
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 使用默认资源 key 读取并解密 asset 文本。
     */
    public String readAssetWithDefaultKey(Context context, String path) {
        // Decrypts with the localAssetsKey value from localParams.
        return readDecryptedAssetWithKey(context, path, getAssetsKey());
    }

    /**
     * 先映射文件名，再读取并解密 asset 文本。
     */
    public String readDecryptedAssetWithKey(Context context, String path, String key) {
        // Maps the name through infoMap before reading, unlike a direct readDecryptedAsset call.
        return readDecryptedAsset(context, resolveAssetName(path), key);
    }
}
