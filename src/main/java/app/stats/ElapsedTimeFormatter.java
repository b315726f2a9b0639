package app.stats;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats elapsed device time relative to a base timestamp using selected units.
 */
public class ElapsedTimeFormatter {
    public long baseTime;
    public TimeUnit unit;
    public long offset;

    /**
     * Formats current elapsed time as a string with three fractional digits.
     * Returns zero on invalid or excessive ranges.
     */

    public String format() {

        // Example: base 1000, now 6000 and offset 500 give 5500 ms.
        long ts = SystemClock.elapsedRealtime() - baseTime + offset;
        try {
            // Anything below zero or above one day (86,400,000 ms) is reported as "0".
            if (ts < 0 || ts > 86400000L) {
                return String.valueOf(0);
            }
            float ret = ts;
            // Units other than seconds, minutes and hours keep the raw millisecond value.
            if (unit != TimeUnit.MILLISECONDS) {
                if (unit == TimeUnit.SECONDS) {
                    ret = ts / 1000f;
                } else if (unit == TimeUnit.MINUTES) {
                    ret = (ts / 1000f) / 60f;
                } else if (unit == TimeUnit.HOURS) {
                    ret = (ts / 1000f / 60f) / 60f;
                }
            }
            if (ret < 0) {
                return String.valueOf(0);
            }
            // This locale uses '.' as the decimal separator. For example, 5500 ms in SECONDS gives
            // "5.500".
            return String.format(Locale.CHINA, "%.3f", ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(0);
    }
}
