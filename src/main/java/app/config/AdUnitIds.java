/*
 * Maps each AdFormat to an ad unit id held in a mutable public static field. The static
 * initializer sets all six fields to the same value before first use, and any caller may reassign
 * them later.
 */
package app.config;

import com.model.base.constant.AdFormat;

public class AdUnitIds {

    public static String defaultAdId;

    public static String videoAdId;

    public static String apiVideoAdId;

    public static String interAdId;

    public static String bannerAdId;

    public static String openAdId;

    /**
     * OPEN, INTER, VIDEO, BANNER and API_VIDEO each return their own field. Any other constant
     * falls through to defaultAdId. A null format throws NullPointerException from the enum
     * switch.
     */
    public static String adIdFor(AdFormat format) {
        switch (format) {
            case OPEN:
                return openAdId;
            case INTER:
                return interAdId;
            case VIDEO:
                return videoAdId;
            case BANNER:
                return bannerAdId;
            case API_VIDEO:
                return apiVideoAdId;
            default:
                return defaultAdId;
        }
    }

    static {
        defaultAdId = "1";
        videoAdId = "1";
        apiVideoAdId = "1";
        interAdId = "1";
        bannerAdId = "1";
        openAdId = "1";
    }
}
