/*
 * Loads and shows a single AdMob app-open ad, with the unit id taken from remote config, and
 * treats a loaded ad as usable for up to four hours. init registers the manager as a process
 * lifecycle observer and starts the first load. loadAd is guarded by isLoading and isAdAvailable;
 * failed loads retry with exponential backoff, and each successful load arms a one-hour timer that
 * drops the ad and reloads it. tryShowAd checks the ad-free state, the toggle, the unit id, the
 * minimum gap since the last show and the network before it shows anything, and returns 1 only
 * when show was called. The load callback, the show callbacks, onStart and showAd all share
 * appOpenAd, callback, lastShowTime, lastLoadTime and allowShowOnStart.
 */
package com.module.google.ad.admob.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.task.ConfigReader;
import app.task.Logger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;
import com.model.base.manager.AdEventManager;
import com.model.base.manager.ComRequestManager;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.ads3.AdFreeState;

import adbase.BaseAdManager;

import app.remoteconfig.RemoteConfig;

import app.adtoggle.AdToggles;
import app.adtoggle.AnalyticsTracker;

import app.listener.AdCallback;

public class AdmobOpenAdManager extends BaseAdManager implements DefaultLifecycleObserver {

    /**
     * Runs the one-hour refresh timer and the retry delays; new Handler() with no argument binds
     * to the looper of the thread that first loads this class.
     */
    public static Handler handler = new Handler();
    /**
     * Null when no ad is held; it is cleared on dismiss, on a failed show, on the hourly timeout,
     * and when tryShowAd finds it expired.
     */
    public AppOpenAd appOpenAd;
    /**
     * Set by showAd and kept while a shown ad is on screen, so the dismiss and show-failure paths
     * can report 0 to it.
     */
    public AdCallback callback;
    /**
     * Counts load failures to size the retry delay; it is reset to 0 only when tryShowAd finds an
     * available ad.
     */
    public int loadRetryCount;
    /**
     * While true, an ad that finishes loading is shown right away on the start activity; it turns
     * false in onStartActivityPassed or when tryShowAd reaches its show path.
     */
    public boolean allowShowOnStart = true;
    /**
     * Milliseconds of the last show or dismiss; tryShowAd refuses to show again within the online
     * duration after it.
     */
    public long lastShowTime = 0;
    public String adUnitId = "";
    public boolean initialized = false;
    public boolean isLoading = false; // 防重复加载标志
    private static final String TAG = "App-AD-AdmobOpenAd";
    //启动的时候会执行一次
    public boolean skipNextStart = true;

    /**
     * Attached in tryShowAd just before show, so paid events reach reportRevenue while appOpenAd
     * still points at the shown ad.
     */
    public OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            reportRevenue(adValue);
        }
    };


    // returns a singleton instance of AdmobOpenAdManager
    public static class SingletonHolder {
        public static final AdmobOpenAdManager INSTANCE = new AdmobOpenAdManager();

        public static AdmobOpenAdManager getInstance() {
            return INSTANCE;
        }
    }

    private AdmobOpenAdManager() {}

    public static AdmobOpenAdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void onStartActivityPassed() {
        Logger.logInfo(TAG, "StartAct pass");
        allowShowOnStart = false;
    }

    /**
     * Posted one hour after each successful load; it discards the held ad and requests a fresh
     * one.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 超时后重新加载广告
            appOpenAd = null;
            loadAd("time_out");
        }
    };

    @Override
    public void init(Context context) {
        // The observer is added before the unit-id check, so onStart still runs with an empty id,
        // and tryShowAd then returns 0.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adUnitId = RemoteConfig.getString("open_unit_id");
        if (adUnitId.isEmpty()) {
            return;
        }
        Logger.logInfo(TAG, "****** INIT OPEN AD UNIT ID ****** " + adUnitId);
        loadAd("init");
    }

    public final boolean isAdAvailable() {
        // Usable only if an ad is held and its lastLoadTime is under four hours old.
        return appOpenAd != null && isLoadedWithinHours(4);
    }


    /**
     * triggerFrom is used only for the open_load analytics event, which is logged only when a load
     * is really requested.
     */
    public void loadAd(String triggerFrom) {
        Logger.logInfo(TAG, "try to load open ad");
        if (AdFreeState.adsRemoved) {
            Logger.logInfo(TAG, "ad removed");
            return;
        }

        if (isLoading || isAdAvailable()) {
            Logger.logInfo(TAG, "ad is loading or is available");
            return;
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.logInfo(TAG, "no ad unitID");
            return;
        }
        // Set before the request so that retries, dismissals or timeouts that fire meanwhile
        // return early instead of starting a second load.
        isLoading = true;

        AdRequest request = new AdRequest.Builder().build();
        Logger.logInfo(TAG, "real load open ad");
        AppOpenAd.load(
                BaseApp.app(),
                adUnitId, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Logger.logInfo(TAG, "open ad loaded success");
                        appOpenAd = ad;
                        handler.removeCallbacks(timeoutRunnable);
                        // removeCallbacks first keeps a single pending timeout; 1000*60*60 is
                        // 3,600,000 ms.
                        handler.postDelayed(timeoutRunnable, 1000 * 60 * 60);
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                Logger.logInfo(TAG, "onAdClicked");

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Logger.logInfo(TAG, "onAdDismissed");
                                if (callback != null) {
                                    callback.onResult(0);
                                    callback = null;
                                }
                                // Recording the dismiss time makes the minimum gap count from the
                                // end of the ad, not from its start.
                                lastShowTime = System.currentTimeMillis();
                                appOpenAd = null;
                                // appOpenAd is nulled first so isAdAvailable is false and this
                                // reload is not skipped.
                                loadAd("show_success");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Logger.logInfo(TAG, "onAdFailedToShowFullScreenContent");
                                if (callback != null) {
                                    callback.onResult(0);
                                    callback = null;
                                }
                                appOpenAd = null;
                                loadAd("show_failed");
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                AnalyticsTracker.logShowSuccess("", "", true, new HashMap<>());
                                Logger.logInfo(TAG, "onAdDisplayed");
                                lastShowTime = System.currentTimeMillis();
                            }
                        });
                        isLoading = false;
                        // This starts the four-hour window that isAdAvailable checks.
                        lastLoadTime = (new Date()).getTime();
                        if (allowShowOnStart) {
                            Logger.logInfo(TAG, "showOpenAd");
                            int ret = tryShowAd(false);
                            // A show at startup reports 1 now and keeps the callback for the
                            // dismiss path; a result of 0 drops the callback, reporting 0 first
                            // only if tryShowAd already consumed allowShowOnStart.
                            if (!allowShowOnStart || ret == 1) {
                                if (callback != null) {
                                    callback.onResult(ret);
                                    callback = null;
                                }
                            }
                            if (ret == 0) {
                                callback = null;
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Logger.logInfo(TAG, "open ad loaded failed" + loadAdError.toString());
                        Log.d(TAG, loadAdError.toString());
                        appOpenAd = null;
                        // 重试
                        loadRetryCount++;
                        isLoading = false;

                        // The delay is 2^min(6, failures) seconds: 1 failure gives 2 s, 3 gives 8
                        // s, and 6 or more give 64 s.
                        long delayTime = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadRetryCount)));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAd("load_failed");
                            }
                        }, delayTime);

                    }

                });
        AnalyticsTracker.logEvent("open_load", triggerFrom);
    }

    public final void reportRevenue(AdValue adValue) {
        // Precision type 3 is kept and every other type is reported as 0.
        int precisionType = adValue.getPrecisionType() == 3 ? 3 : 0;
        //广告单元ID
        String adUnitId = appOpenAd.getAdUnitId();
        //来源
        String adSource = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        String currency = adValue.getCurrencyCode();
        // Micros become currency units: 1,500,000 micros gives 1.5.
        double revenue = adValue.getValueMicros() / 1000000d;
        Logger.logInfo(TAG, "onAdRevenuePaid" +
                "\n ad_platform :" + "ADMOB" +
                "\n ad_source :" + adSource +
                "\n ad_format :" + "APPOPEN" +
                "\n ad_unit_name :" + adUnitId +
                "\n precision_type :" + precisionType +
                "\n value :" + revenue +
                "\n currency :" + currency);
        AdEventManager.getInstance().trackAdRevenue("ADMOB", adSource, "APPOPEN", adUnitId, revenue, currency, "ADMOB", precisionType, "");
    }

    /**
     * Each check in turn returns 0 without showing; only the path that calls appOpenAd.show
     * returns 1.
     */
    public int tryShowAd(boolean fromStart) {

        //广告被删除
        if (AdFreeState.adsRemoved) {
            Logger.logInfo(TAG, "ad removed");
            return 0;
        }
        boolean allow = true;
        if (!AdToggles.isEnabled(AdFormat.OPEN)) {
            allow = false;
        }

        if (!allow) {
            Logger.logInfo(TAG, "ad toggle is closed");
            return 0;
        }

        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.logInfo(TAG, "adId empty");
            return 0;
        }


        int OPEN_AD_DURATION = 30;
        try {
            // The online value is a string of seconds; if it cannot be parsed, the 30-second
            // default stays.
            String durationValue = ConfigReader.getOnlineConfig(BaseApp.app(), "openAdDuration", "30");
            OPEN_AD_DURATION = Integer.parseInt(durationValue);
        } catch (Exception e) {
            Logger.logInfo(TAG, "online params for OPEN_AD_DURATION is wrong");
            e.printStackTrace();
        }

        long curTime = System.currentTimeMillis();
        Logger.logInfo(TAG, "open ad duration time " + ((curTime - lastShowTime) / 1000) + " /s");
        // With a duration of 30 and the last show 20 s ago, 20,000 < 30,000, so the call returns
        // 0.
        if (curTime - lastShowTime < OPEN_AD_DURATION * 1000L) {
            return 0;
        }

        // With no network a failure is logged and the held ad is left as it is.
        if (!ComRequestManager.getInstance().isNetworkConnected(BaseApp.app())) {
            AnalyticsTracker.logShowFailed("", "", true, new HashMap<>());
            AnalyticsTracker.logShowFailReason("no_net");
            return 0;
        }
        AnalyticsTracker.logShowAttempt("", "", true, new HashMap<>());

        if (isAdAvailable()) {
            // An ad ready to show ends the failure streak, so the next retry delay starts again at
            // 2 s.
            loadRetryCount = 0;
            appOpenAd.setOnPaidEventListener(paidEventListener);
            Activity activity;
            // The first show at startup goes to the start activity and clears the flag, so later
            // shows use the current activity.
            if (allowShowOnStart) {
                allowShowOnStart = false;
                activity = BaseApp.getStartActivity();
            } else {
                activity = BaseApp.getActivity();
            }
            // With no activity, the ad is kept and the method falls through to return 0.
            if (activity != null) {
                appOpenAd.show(activity);
                lastShowTime = curTime;
                return 1;
            }
        } else {
            // A missing or expired ad is dropped and a new load is started; this call still
            // returns 0.
            appOpenAd = null;
            loadAd("not_ready");
            Logger.logInfo(TAG, "not adAvailable");
        }
        return 0;

    }

    /**
     * Starts at 0, so no ad counts as fresh until onAdLoaded sets it.
     */
    public long lastLoadTime = 0;

    /**
     * Check if ad was loaded less than n hours ago.
     */
    public final boolean isLoadedWithinHours(long numHours) {
        // An ad loaded three hours ago gives 10,800,000 < 14,400,000 for four hours, so this
        // returns true.
        long dateDifference = (new Date()).getTime() - this.lastLoadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        Logger.logInfo(TAG, "app is foreground");
        if (skipNextStart) {
            skipNextStart = false;
            return;
        }
        Logger.logInfo(TAG, "showOpenAd");
        AnalyticsTracker.logShowOpportunity("", "", true, new HashMap<>());
        tryShowAd(true);
    }

    /**
     * The callback is called directly here, so it must not be null; if a show happened, it stays
     * set and gets 0 again on dismiss or failure, while a 0 result with allowShowOnStart still
     * true drops it without calling it.
     */
    public void showAd(AdCallback callback) {
        Logger.logInfo(TAG, "showOpenAd");
        this.callback = callback;
        int ret = tryShowAd(false);
        if (!allowShowOnStart || ret == 1) {
            callback.onResult(ret);
        }
        if (ret == 0) {
            this.callback = null;
        }
    }

}
