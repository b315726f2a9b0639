/*
 * Decrypts Base64-encoded text with AES/CBC/PKCS5Padding. createKey and createIv normalise key and
 * IV strings to sixteen characters, decryptBytes runs the cipher, and decryptBase64 wraps it with
 * Base64 decoding and UTF-8 conversion. decryptIfNeeded applies that chain with a fixed key to
 * strings that don't contain "status". Failures are printed and reported as null instead of
 * thrown.
 */
package app.ads2;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Decodes a Base64 string.
     *
     * @param str Base64 encoded value
     * @return decoded bytes, or null for null or empty input
     */
    public static byte[] decodeBase64(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Builds the CBC IV from text: null becomes empty, shorter text is padded with '0' characters
     * and longer text is cut to sixteen characters, so "abc" becomes "abc0000000000000" and null
     * becomes sixteen zeros.
     */
    public static IvParameterSpec createIv(String value) {
        if (value == null) {
            value = "";
        }

        StringBuffer buffer = new StringBuffer(16);
        buffer.append(value);

        while (buffer.length() < 16) {
            buffer.append("0");
        }
        if (buffer.length() > 16) {
            buffer.setLength(16);
        }
        // For ASCII text these sixteen characters encode to the sixteen bytes the AES block size
        // needs.
        String key = buffer.toString();
        IvParameterSpec iv = null;
        byte data[] = null;
        try {
            data = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        iv = new IvParameterSpec(data);

        return iv;
    }

    /**
     * Same normalisation as createIv, giving a sixteen-character key, which is AES-128 for ASCII
     * text.
     */
    public static SecretKeySpec createKey(String value) {
        if (value == null) {
            value = "";
        }

        StringBuffer buffer = new StringBuffer(16);
        buffer.append(value);

        while (buffer.length() < 16) {
            buffer.append("0");
        }
        if (buffer.length() > 16) {
            buffer.setLength(16);
        }
        String key = buffer.toString();
        SecretKeySpec skeySpec = null;
        byte raw[] = null;
        try {
            raw = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        skeySpec = new SecretKeySpec(raw, "AES");
        return skeySpec;
    }

    /**
     * Decodes a Base64 string and decrypts it, returning the UTF-8 text.
     *
     * @param localencryptionStr Base64 encoded cipher text
     * @param key                AES key text
     * @param back               IV text
     * @return String (UTF-8), or null if decryption fails
     */
    public static String decryptBase64(String localencryptionStr, String key, String back) {
        byte[] plain = null;
        try {
            // decodeBase64 returns null for null or empty input; that null then reaches
            // decryptBytes, whose catch turns any resulting failure into null.
            plain = decodeBase64(localencryptionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] a = decryptBytes(plain, key, back);
        if (a == null) {
            return null;
        }

        String data = null;
        try {
            data = new String(a, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Decrypts with AES/CBC/PKCS5Padding.
     *
     * @param localencryptionc cipher bytes to decrypt
     * @param key              AES key text
     * @param back             IV text
     */
    public static byte[] decryptBytes(byte[] localencryptionc, String key,
                                      String back) {
        try {
            // Any exception from key setup, cipher creation, init or doFinal, including a wrong
            // key or bad padding, is caught below and yields null.
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, createIv(back));
            return cipher.doFinal(localencryptionc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String decryptIfNeeded(String key) {
        String reenc = null;
        // Strings containing "status" are taken to be plain text already and are returned
        // unchanged, as are null and empty input.
        if (!TextUtils.isEmpty(key) && !key.contains("status")) {
            try {
                // A null IV becomes sixteen '0' characters in createIv.
                reenc = CryptoUtil.decryptBase64(key, "YOUR_AES_KEY_HERE", null);
                // When decryption fails decryptBase64 returns null without throwing, so the method
                // then returns null rather than the original input.
                key = reenc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return key;
    }

}
