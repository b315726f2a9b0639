/*
 * Holds one mutable static count, set to 1 when the class initializes.
 */
package app.config;

public class Defaults {

    public static int defaultCount;

    static {
        defaultCount = 1;
    }
}
