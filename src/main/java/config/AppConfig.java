/*
 * Static global flags and values shared across the app. pendingAction is a boxed Integer and
 * limitedTime a String, both null at start; every boolean starts false except animEnabled.
 */
package config;

public class AppConfig {
    public static Integer pendingAction;
    public static String limitedTime;
    public static boolean highMemory;
    public static boolean animEnabled = true;
    public static boolean guideFinished;
    public static boolean allGuildsDone;
    public static boolean debugMode;
}
