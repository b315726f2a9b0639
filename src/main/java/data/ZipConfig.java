/*
 * Two public static strings shared by all code in the process.
 */
package data;

public class ZipConfig {

    public static String firstValue = "";
    public static String secondValue = "";

}
