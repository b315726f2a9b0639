/*
 * Reports a lowercase country code and the current default locale. The country comes from the SIM
 * if it is set, then from the mobile network, then from the first configured resource locale, and
 * finally "" when all of them are empty.
 */
package app.task;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtil {

    /**
     * 获取sim，平台的国家代码(国家码和语言是两个概念，国家码标识地区，语言标识语言)
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String sim = manager.getSimCountryIso();
            Logger.logDebug("Local", "getCountryCode==>sim:" + sim);
            // The first non-empty source wins and is lowercased.
            if (!TextUtils.isEmpty(sim)) return sim.toLowerCase();

            String network = manager.getNetworkCountryIso();
            Logger.logDebug("Local", "getCountryCode==>network:" +  network);
            if (!TextUtils.isEmpty(network)) return network.toLowerCase();
        }

        String locale = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Configuration configuration = context.getResources().getConfiguration();
                // On API 24 and above the configuration holds a locale list, and only its first
                // entry is used.
                locale = configuration.getLocales().get(0).getCountry();
                Logger.logDebug("Local", "getCountryCode==>Locales 0 :" + locale);
            } else {
                locale = context.getResources().getConfiguration().locale.getCountry();
                Logger.logDebug("Local", "getCountryCode==>locale:" + locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(locale)) return locale.toLowerCase();

        // Reached only when every source was empty; a failed configuration read also lands here.
        return "";
    }

    /**
     * 获取平台的当前语言
     */
    public static String getLocaleString() {
        return getLocale().toString();
    }

    /**
     * On API 24 and above the first entry of the default LocaleList is used; older releases have a
     * single default Locale.
     */
    public static Locale getLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }
}
