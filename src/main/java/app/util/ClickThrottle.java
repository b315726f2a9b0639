/*
 * Rejects a click that lands within 200 ms of the last accepted one, using one shared timestamp
 * for the whole process.
 */
package app.util;

/**
 * 防连点。
 */
public class ClickThrottle {

    public static long lastClickTime;

    /** 是否过快的连点，间隔小于200ms则true */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        // A zero or negative delta, for example after the wall clock moves back, does not count as
        // rapid. Only accepted clicks move the timestamp.
        if (0 < delta && delta < 200) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
