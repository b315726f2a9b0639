/*
 * Ad switches. isEnabled and isAllAdOpen ask the AdProvider found in ServiceCache, and both return
 * false when no provider is registered. isEnabledStrict ignores the provider. It needs both the
 * global isShowAd online value and the format's own unit value to equal "1", with AdUnitIds
 * supplying the defaults when a value is absent.
 */
package app.adtoggle;

import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;

import app.ads.AdProvider;
import app.config.AdUnitIds;
import app.lifecycle.ServiceCache;
import app.remoteconfig.RemoteConfig;
import app.task.ConfigReader;

public class AdToggles {

    public static AdProvider provider() {
        return ServiceCache.getInstance().getService(AdProvider.class);
    }

    public static boolean isEnabled(AdFormat format) {
        // provider() repeats the ServiceCache lookup on each call, here twice.
        return provider() != null && provider().supports(format);
    }

    public static boolean isEnabledStrict(AdFormat format) {
        return "1".equals(ConfigReader.getOnlineConfig(BaseApp.app(), "isShowAd", AdUnitIds.defaultAdId))
                && "1".equals(ConfigReader.getOnlineConfig(BaseApp.app(), RemoteConfig.getUnitId(format), AdUnitIds.adIdFor(format)));
    }

    public static boolean isAllAdOpen() {
        return provider() != null && provider().isLoaded();
    }
}
