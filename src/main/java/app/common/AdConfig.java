/*
 * Holds one public static string, adTag, shared by all code that reads or assigns it.
 */
package app.common;

public class AdConfig {
    public static String adTag = "";
}
