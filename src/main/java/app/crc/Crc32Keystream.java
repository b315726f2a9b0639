/*
 * Builds the reflected CRC-32 lookup table once per class load and uses it in a three-word key
 * schedule. initKeys seeds the words from fixed constants and mixes in the password, updateKeys
 * advances them by one byte, and nextKeyByte derives a keystream byte from the third word, so
 * initKeys must run first.
 */
package app.crc;

public class Crc32Keystream {

    public static final int[] crcTable;

    public final int[] keys = new int[3];

    static {
        int poly = 0xedb88320;
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) == 1) {
                    crc = (crc >>> 1) ^ poly;
                } else {
                    crc = (crc >>> 1);
                }
            }
            table[i] = crc;
        }
        crcTable = table;
    }

    public final int crcUpdate(int crc, byte b) {
        int index = (crc ^ b) & 0xFF;
        return (crc >>> 8) ^ crcTable[index];
    }

    public byte nextKeyByte() {
        int t = keys[2] | 2;
        return (byte) ((t * (t ^ 1)) >>> 8);
    }

    public void initKeys(char[] key) {
        keys[0] = 0x12345678;
        keys[1] = 0x23456789;
        keys[2] = 0x34567890;

        for (int i = 0; i < key.length; i++) {
            // Only the low 8 bits of each char are used, so characters above 0xFF act like their
            // low byte.
            updateKeys((byte) (key[i] & 0xFF));
        }
    }

    public void updateKeys(byte charAt) {
        keys[0] = crcUpdate(keys[0], charAt);
        keys[1] += keys[0] & 0xFF;
        keys[1] = keys[1] * 134775813 + 1;
        keys[2] = crcUpdate(keys[2], (byte) (keys[1] >> 24));
    }

}
