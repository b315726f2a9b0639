/*
 * Reads and writes the color plate group size in PrefsStore under one shared key. The read returns
 * 0 when nothing has been stored.
 */
package app.game;

import app.task.PrefsStore;

public class ColorPlatePrefs {

    public static int getColorPlateGroupSize() {
        return PrefsStore.getInstance().getInt("COLOR_PLATE_GROUP_SIZE", 0);
    }

    public static void setColorPlateGroupSize(int size) {
        PrefsStore.getInstance().putInt("COLOR_PLATE_GROUP_SIZE", size);
    }
}
