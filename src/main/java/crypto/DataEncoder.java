/*
 * Encodes request data with AES in CBC mode through AesCipher, using the key and IV constants.
 * Signs data as the MD5 hex of the data with that key appended.
 */
package crypto;

import app.task.AesCipher;
import app.task.Logger;

/** request body encoding of the SDK servers: ENCODE_DATA and sign */
public class DataEncoder {
    public static final String ENCODE_DATA_KEY = "encodeDataAesKey";
    public static final String IV = "0000000000000000";

    public static String encode(String data) {
        try {
            return AesCipher.encryptCbc(data, ENCODE_DATA_KEY, IV);
        } catch (Exception e) {
            // Any cipher failure becomes an unchecked IllegalStateException, so callers need no
            // checked-exception handling.
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String data) {
        // The key is appended after the data, so sign("a") hashes "a" followed by the key text.
        return Logger.md5Hex(data + ENCODE_DATA_KEY);
    }
}
