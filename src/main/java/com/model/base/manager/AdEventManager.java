/*
 * Forwards ad revenue and user milestones to reporters fetched from ServiceCache, skipping any
 * that is not registered. trackAdRevenue sends one impression to up to three sinks, and each sink
 * has an online config flag that defaults to "1". The third sink pools revenue in curAccAdValue,
 * which the constructor loads from PrefsStore and each call with that flag on saves back. That
 * sink emits at most one fixed 0.01 event per call. reportAdEvent and reportAdStatus pass a day
 * count or a usage step on to the reporters.
 */
package com.model.base.manager;

import app.ads.AdBridge;
import app.ads.AnalyticsReporter;
import app.ads.EventReporter;
import app.lifecycle.ServiceCache;
import app.task.ConfigReader;
import app.task.PrefsStore;

import com.model.base.BaseApp;

import java.util.HashMap;

/**
 * 广告回传
 */
public class AdEventManager {
    public static AdEventManager instance;

    /**
     * Restores the pooled value saved by earlier runs; curAccAdValueKey is already set here
     * because field initializers run before the constructor body.
     */
    public AdEventManager() {
        curAccAdValue = PrefsStore.getInstance().getFloat(curAccAdValueKey, 0f);
    }

    public final String curAccAdValueKey = "event_curAccAdValue";

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static AdEventManager getInstance() {
        if (instance == null) {
            synchronized (AdEventManager.class) {
                if (instance == null) {
                    instance = new AdEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Revenue pooled but not yet sent as 0.01 events; it is stored as a float, so only float
     * precision survives a restart.
     */
    public double curAccAdValue;

    /**
     * 广告价值回传
     */
    public void trackAdRevenue(String adType, String adCurrency, String adRevenue,
                               final String adPlatform, Double adValue,
                               final String bidInfo, final String adClassName,
                               int preciseType, String gameName) {

        //是否上报官方自身服务器
        if ("1".equals(ConfigReader.getOnlineConfig(BaseApp.app(), "openevent_ad_imp_ourserver", "1"))) {
            AdBridge adBridge = ServiceCache.getInstance().getService(AdBridge.class);
            if (adBridge != null) {
                // The revenue key carries the numeric adValue, while adzCode carries the adRevenue
                // string argument.
                HashMap<String, Object> extsMap = new HashMap<>();
                extsMap.put("revenue", adValue);
                extsMap.put("adzCode", adRevenue);
                extsMap.put("ad_class_name", adClassName);
                extsMap.put("precision_type", preciseType);
                // gameName must not be null; an empty name leaves game_name out of the event.
                if (!gameName.isEmpty()) {
                    extsMap.put("game_name", gameName);
                }
                adBridge.trackEvent("ads_revenue", extsMap);
            }
        }

        //是否上报第三方广告平台
        if ("1".equals(ConfigReader.getOnlineConfig(BaseApp.app(), "openevent_ad_imp_fb", "1"))) {
            AnalyticsReporter adFireBase = ServiceCache.getInstance().getService(AnalyticsReporter.class);
            if (adFireBase != null) {
                adFireBase.sendAnalytics(adType, adCurrency, adRevenue, adPlatform, adValue, bidInfo);
            }
        }

        if ("1".equals(ConfigReader.getOnlineConfig(BaseApp.app(), "openevent_ad_imp_af", "1"))) {
            //开启做单回传
            if (adValue != null) {
                // A null adValue adds nothing, but a remainder above the threshold from earlier
                // calls is still sent below.
                curAccAdValue += adValue;
            }
            // Example: a pool of 0.004 plus 0.025 gives 0.029, so one 0.01 event goes out and
            // 0.019 carries over to later calls.
            if (curAccAdValue > 0.01) {//当前价值大于做单回传设置阀值 开始做单
                EventReporter adAppflyer = ServiceCache.getInstance().getService(EventReporter.class);
                if (adAppflyer != null) {
                    adAppflyer.sendEvent(adType, adCurrency, adRevenue, adPlatform, 0.01, bidInfo);
                }
                curAccAdValue -= 0.01;
            }
            PrefsStore.getInstance().putFloat(curAccAdValueKey, (float) curAccAdValue);
        }
    }

    public void reportAdEvent(int day) {//用户下载多少天数
        AnalyticsReporter analyticsReporter = ServiceCache.getInstance().getService(AnalyticsReporter.class);
        if (analyticsReporter != null) {
            analyticsReporter.onDurationChanged(day);
        }
        EventReporter eventReporter = ServiceCache.getInstance().getService(EventReporter.class);
        if (eventReporter != null) {
            eventReporter.onDuration(day);
        }
    }

    /**
     * UserTimeManager calls this with a 1-based usage step, which also reaches AdBridge as its
     * volume.
     */
    public void reportAdStatus(int status) {
        AnalyticsReporter analyticsReporter = ServiceCache.getInstance().getService(AnalyticsReporter.class);
        if (analyticsReporter != null) {
            analyticsReporter.onVolumeChanged(status);
        }
        EventReporter eventReporter = ServiceCache.getInstance().getService(EventReporter.class);
        if (eventReporter != null) {
            eventReporter.onVolume(status);
        } // 把广告信号量上报服务器
        AdBridge adBridge = ServiceCache.getInstance().getService(AdBridge.class);
        if (adBridge != null) {
            adBridge.setVolume(status);
        }
    }

}
