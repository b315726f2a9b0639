package app.task;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding helpers. Key and IV are the strings' default-charset bytes, so the key must
 * give 16, 24 or 32 bytes and the IV exactly 16 bytes, or init throws.
 */
public class AesCipher {

    /**
     * 先按标准 Base64 解密，失败时改用 URL 安全的 Base64 解密
     */
    public static String decryptWithFallback(String content, String key, String iv) throws Exception {
        // decryptCbc never returns null once it succeeds, so the fallback runs only after it
        // throws. That exception is printed and dropped, while one from decryptLegacy reaches the
        // caller.
        String decrypted = null;
        try {
            decrypted = decryptCbc(content, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (decrypted == null) {
            decrypted = decryptLegacy(content, key, iv);
        }
        return decrypted;
    }

    /**
     * 使用 AES/CBC/PKCS5Padding 解密内容
     * @param encryptedText Base64 编码的加密文本
     * @param key 密钥
     * @param iv 初始化向量
     * @return 解密后的明文字符串（UTF-8 编码）
     * @throws Exception 如果解密失败则抛出异常
     */
    public static String decryptCbc(String encryptedText, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKey secretKey = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        // 使用 DEFAULT 标志解码
        int flags = Base64.DEFAULT; 
        // DEFAULT uses the standard '+' and '/' alphabet. Text produced by encryptCbc can fail
        // here and is then handled by the URL-safe path in decryptWithFallback.
        byte[] decodedBytes = Base64.decode(encryptedText.getBytes("UTF-8"), flags);
        byte[] decryptedBytes = cipher.doFinal(decodedBytes);
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }

    /**
     * 使用 AES/CBC/PKCS5Padding 解密 URL 安全 Base64 编码的内容
     * @param encryptedText URL 安全 Base64 编码的加密文本
     * @param key 密钥
     * @param iv 初始化向量
     * @return 解密后的明文字符串（UTF-8 编码）
     * @throws Exception 如果解密失败则抛出异常
     */
    public static String decryptLegacy(String encryptedText, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKey secretKey = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        // 使用 URL_SAFE 处理 URL 安全的 Base64
        int flags = Base64.URL_SAFE;
        // URL_SAFE expects '-' and '_' in place of '+' and '/', matching the output of encryptCbc.
        byte[] decodedBytes = Base64.decode(encryptedText.getBytes("UTF-8"), flags);
        byte[] decryptedBytes = cipher.doFinal(decodedBytes);
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }

    /**
     * AES/CBC/PKCS5Padding 加密，输出 URL 安全 Base64
     */
    public static String encryptCbc(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on one line, because without it Base64 inserts a line break
        // every 76 characters. The output decodes with decryptLegacy.
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
