/*
 * Registers through AutoService as the AdProvider that starts the Mobile Ads SDK and the
 * per-format ads that follow it. load refreshes the stored removal flags, sets the request
 * configuration and starts SDK initialization. When initialization completes, onSdkInitialized
 * logs the adapters and calls showOpenAd, and showOpenAd calls dismiss to start interstitial,
 * video, banner and API-video ads at most once per process. Remote toggles and the static flags
 * adsRemoved, videoAdsRemoved and startupShown gate each of these steps. Repeated pause calls can
 * also open the ad inspector once the SDK is ready.
 */
package app.ads3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.listener.AdCallback;
import app.adcallback.RewardCallback;
import app.ads.AdProvider;
import app.config.AdUnitIds;
import app.ads.InterstitialAd;
import app.adtoggle.AdToggles;
import app.adtoggle.AnalyticsTracker;
import app.interstitial.InterstitialManager;
import app.lifecycle.ServiceCache;
import app.remoteconfig.RemoteConfig;
import app.task.ConfigReader;
import app.task.ConfigUtil;
import app.task.Logger;
import app.task.PrefsStore;
import app.video.VideoAdManager;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.auto.service.AutoService;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;
import com.module.google.ad.admob.open.AdmobOpenAdManager;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import ads.BannerAdManager;

@AutoService(AdProvider.class)
public class AdFreeState implements AdProvider {

  /**
   * 全局是否有广告去除
   */
  public static boolean adsRemoved = false;
  /**
   * 全局是否有激励广告去除
   */
  public static boolean videoAdsRemoved = false;
  /**
   * 启动页插屏标记
   */
  public static boolean startupShown = false;

  /**
   * Set only in onSdkInitialized. Until it is true, dismiss returns without starting any ad and
   * scheduleInspector does nothing.
   */
  public boolean sdkInitialized = false;

  /**
   * Keeps the inspector from being posted more than once per instance; nothing resets it.
   */
  public boolean testAdScheduled = false;

  /**
   * Bound to the main looper, so openInspector runs on the UI thread whichever thread calls pause.
   */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Incremented by each pause call; scheduleInspector needs it to reach 3.
   */
  public int clickCount = 0;

  /**
   * Registered in load only when at least one removal flag is false; only onActivityDestroyed does
   * any work.
   */
  public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      String activityName = activity.getClass().getName();
      // Matches only an activity whose class name is exactly the package name plus
      // ".MainActivity", so package app.demo matches app.demo.MainActivity; a subclass or a class
      // in another package never releases the banner.
      if (activityName.equals(activity.getPackageName() + ".MainActivity")) {
        BannerAdManager.getInstance().releaseBannerAd();
      }
    }
  };

  /**
   * 显示调试信息
   */
  public static void openInspector() {
    // Opens on the application context from BaseApp; the close callback ignores any error it
    // receives.
    MobileAds.openAdInspector(BaseApp.app(), AdFreeState::onInspectorClosed);
  }

  public static void onInspectorClosed(AdInspectorError error) {
    // Inspector just closed
  }

  /**
   * Called from the MobileAds.initialize completion set up in load; callback and openAd pass
   * through to showOpenAd unchanged.
   */
  private void onSdkInitialized(RewardCallback callback, boolean openAd, InitializationStatus status) {
    Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
    for (String adapterClass : statusMap.keySet()) {
      AdapterStatus stat = statusMap.get(adapterClass);
      Logger.logInfo("App-AD-AdmobService",
          String.format("Adapter name: %s, Description: %s, Latency: %d",
              adapterClass, stat.getDescription(), stat.getLatency()));
    }
    // Must be set before showOpenAd runs, because showOpenAd calls dismiss, which returns early
    // while the flag is false; scheduleInspector also checks it, so three pause calls made before
    // init open the inspector from here.
    sdkInitialized = true;
    Logger.logInfo("App-AD-AdmobService","onSdkInitialized");
    logAdUnitIds();
    showOpenAd(callback, openAd);
    scheduleInspector();
  }

  /**
   * Maps the open-ad manager's integer result: 1 reports onShown, 0 reports onDismissed, and any
   * other value reports nothing.
   */
  public static void notifyOpenAdResult(RewardCallback callback, int result) {
    if (result == 1) {
      callback.onShown();
    } else if (result == 0) {
      callback.onDismissed();
    }
  }

  public final void logAdUnitIds() {
    // Logging only: each of the four remote unit ids is printed when non-empty and skipped when
    // empty.
    String openUnitId = RemoteConfig.getString("open_unit_id");
    if (!openUnitId.isEmpty()) {
      Logger.logInfo("App-AD-AdmobService","****** Config OPEN ID ****** " + openUnitId);
    }
    String videoUnitId = RemoteConfig.getString("video_unit_id");
    if (!videoUnitId.isEmpty()) {
      Logger.logInfo("App-AD-AdmobService","****** Config VIDEO ID ****** " + videoUnitId);
    }
    String interUnitId = RemoteConfig.getString("inter_unit_id");
    if (!interUnitId.isEmpty()) {
      Logger.logInfo("App-AD-AdmobService","****** Config INTER ID ****** " + interUnitId);
    }
    String bannerUnitId = RemoteConfig.getString("banner_unit_id");
    if (!bannerUnitId.isEmpty()) {
      Logger.logInfo("App-AD-AdmobService","****** Config BANNER ID ****** " + bannerUnitId);
    }
  }

  /**
   * Reads the app's manifest meta-data and logs only the value under the Mobile Ads APPLICATION_ID
   * key; a missing package is logged instead of thrown.
   */
  public final void logAppIdMetadata() {
    String packageName = BaseApp.app().getPackageName();
    PackageManager packageManager = BaseApp.app().getPackageManager();
    try {
      ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      Bundle meta = info.metaData;
      for (String key : meta.keySet()) {
        Object value = meta.get(key);
        if ("com.google.android.gms.ads.APPLICATION_ID".equals(key)) {
          Logger.logInfo("App-AD-AdmobService","****** ADMOB key: ****** " + value);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logInfo("App-AD-AdmobService","Error getting meta-data");
    }
  }

  @Override
  public boolean supports(AdFormat adType) {
    // Test mode returns true for every format before any remote value is read.
    if (isTestAdMode()) {
      return true;
    }
    if (!isLoaded()) {
      return false;
    }
    // A format counts only when the global isShowAd switch (via isLoaded) and the format's own
    // online value, looked up by its RemoteConfig key with an AdUnitIds default, both equal "1".
    String status = ConfigReader.getOnlineConfig(BaseApp.app(), RemoteConfig.getUnitId(adType), AdUnitIds.adIdFor(adType));
    return status.equals("1");
  }

  @Override
  public boolean isLoaded() {
    if (isTestAdMode()) {
      return true;
    }
    // The global switch needs the isShowAd online value to be exactly "1"; when it is unset,
    // AdUnitIds.defaultAdId is the default.
    String status = ConfigReader.getOnlineConfig(BaseApp.app(), "isShowAd", AdUnitIds.defaultAdId);
    return status.equals("1");
  }

  @Override
  public void show() {
    BannerAdManager.getInstance().dismissBannerAd();
  }

  @Override
  public void dismiss() {
    // 启动页显示广告
    if (BaseApp.getActivity() != null) {
      // startupShown is static and set before any ad starts, so this startup sequence runs once
      // per process; later calls, calls before SDK init and calls with no current activity have no
      // effect.
      if (startupShown || !sdkInitialized) {
        return;
      }
      startupShown = true;
      // Interstitial and banner check adsRemoved, while video and API video check videoAdsRemoved,
      // so removing one kind of ad leaves the other kind running.
      if (AdToggles.isEnabled(AdFormat.INTER) && !adsRemoved) {
        Logger.logInfo("App-AD-AdmobService","online param isShowInterAd true");
        InterstitialManager.getInstance().show(BaseApp.getActivity());
      } else {
        Logger.logInfo("App-AD-AdmobService","online param isShowInterAd false");
      }

      if (AdToggles.isEnabled(AdFormat.VIDEO) && !videoAdsRemoved) {
        Logger.logInfo("App-AD-AdmobService","online param isshowVideoAd true");
        VideoAdManager.getInstance().show(BaseApp.getActivity());
      } else {
        Logger.logInfo("App-AD-AdmobService","online param isshowVideoAd false");
      }
      if (AdToggles.isEnabled(AdFormat.BANNER) && !adsRemoved) {
        Logger.logInfo("App-AD-AdmobService","online param isShowBannerAd true");
        BannerAdManager.getInstance().init(BaseApp.getActivity());
      } else {
        Logger.logInfo("App-AD-AdmobService","online param isShowBannerAd false");
      }

      // API video is checked with AdToggles.isEnabledStrict rather than isEnabled.
      if (AdToggles.isEnabledStrict(AdFormat.API_VIDEO) && !videoAdsRemoved) {
        Logger.logInfo("App-AD-AdmobService","online param isShowApiVideoAd true");
        VideoAdManager.getInstance().showApi(BaseApp.getActivity());
      } else {
        Logger.logInfo("App-AD-AdmobService","online param isShowApiVideoAd false");
      }
    }
  }

  @Override
  public boolean showWithIds(Activity activity, String adFormatName, String placement) {
    Map<String, Object> params = new HashMap<>();

    // The event is logged with an empty params map and false before the show is attempted,
    // whatever its result; the return value comes only from InterstitialManager.
    AnalyticsTracker.logEvent(adFormatName, placement, false, params);


    return InterstitialManager.getInstance().showWithIds(adFormatName, placement);
  }

  @Override
  public void pause() {
    // Each call counts one tap, and the log prints the running total.
    clickCount += 1;
    Logger.logInfo("App-AD-AdmobService","testAd lick " + clickCount);
    scheduleInspector();
  }

  public final void scheduleInspector() {
    // Both conditions are required; whichever comes last triggers scheduling, since this runs from
    // both pause and onSdkInitialized.
    if (clickCount >= 3 && sdkInitialized) {
      if (!testAdScheduled) {
        testAdScheduled = true;
        // The inspector opens 3000 ms later on the main thread.
        mainHandler.postDelayed(AdFreeState::openInspector, 3000);
      }
    }
  }

  /**
   * The open ad needs the OPEN toggle and adsRemoved false. The manager is initialized even when
   * isShow is false; only isShow true shows an ad now and forwards its result through
   * notifyOpenAdResult.
   */
  public final void showOpenAd(RewardCallback callback, boolean isShow) {
    if (AdToggles.isEnabled(AdFormat.OPEN) && !adsRemoved) {
      Logger.logInfo("App-AD-AdmobService","online param isShowOpenAd true");
      AdmobOpenAdManager.getInstance().init(BaseApp.app());
      if (isShow) {
        AdmobOpenAdManager.getInstance().showAd(result -> notifyOpenAdResult(callback, result));
      }
    } else {
      Logger.logInfo("App-AD-AdmobService","online param isShowOpenAd false");
    }
    // Runs whether or not the open ad was enabled: dismiss starts the other formats, then the app
    // id is logged.
    AdFreeState.this.dismiss();
    logAppIdMetadata();
  }

  @SuppressLint("DefaultLocale")
  @Override
  public void load(Activity activity, Handler handler, RewardCallback callback, boolean pay) {
    // isAvailable and isClosed re-read the stored flags and assign these statics themselves, so
    // the assignments store the same values.
    adsRemoved = isAvailable();
    videoAdsRemoved = isClosed();
    // Only when both kinds are removed does load skip SDK setup; sdkInitialized then stays false
    // and the callback never fires.
    if (adsRemoved && videoAdsRemoved) {
      // 广告已经去除
      return;
    }
    BaseApp.app().registerActivityLifecycleCallbacks(lifecycleCallbacks);

    boolean purchased = false;
    boolean childSetting = false;
    // When present, the InterstitialAd service supplies isInterstitialReady for personalization
    // and hasShown for the age tags; when it is absent, both stay false.
    InterstitialAd interService = ServiceCache.getInstance().getService(InterstitialAd.class);
    if (interService != null) {
      purchased = interService.isInterstitialReady();
      childSetting = interService.hasShown();
    }

    int newTag;
    int setChildDirected;
    //-1是默认值，0是不开启，1是开启，只有明确告诉googleService有值才设置，默认展示不干预
    if (childSetting) {
      // Both tags always get the same value.
      newTag = 1;
      setChildDirected = 1;
    } else {
      newTag = -1;
      setChildDirected = -1;
    }
    // true maps to ENABLED and false to DISABLED, so every load overwrites the personalization
    // state.
    RequestConfiguration.PublisherPrivacyPersonalizationState state =
        purchased ? RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED :
            RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED;
    // Starts from the current configuration, so settings already applied to MobileAds are kept.
    RequestConfiguration newConfig = MobileAds.getRequestConfiguration()
        .toBuilder()
        // Sets the state of ad personalization
        .setPublisherPrivacyPersonalizationState(state)
        .setTagForUnderAgeOfConsent(newTag)
        .setTagForChildDirectedTreatment(setChildDirected)
        .build();
    // Applied before initialize is called.
    MobileAds.setRequestConfiguration(newConfig);


    // Initialization completes asynchronously; onSdkInitialized then receives pay as its openAd
    // flag.
    MobileAds.initialize(BaseApp.app(), status -> onSdkInitialized(callback, pay, status));
  }

  @Override
  public void requestReward(Activity activity, String adName, int amount, AdCallback callback) {
    // Only the ad name and callback are passed on to VideoAdManager.
    VideoAdManager.getInstance().requestReward(adName, callback);
  }

  @Override
  public void setMuted(boolean muted) {
    // muted becomes the first argument of showBannerAd, and the other two flags are both false.
    BannerAdManager.getInstance().showBannerAd(muted, false,false);
  }

  @Override
  public boolean isAvailable() {
    // Reads the stored "is_removed_ads" flag, false when unset, and overwrites the static
    // adsRemoved as a side effect.
    adsRemoved = PrefsStore.getInstance().getBoolean("is_removed_ads", false);
    if (adsRemoved) {
      Logger.logDebug("App-AD-AdmobService","ads Removed");
    }
    return adsRemoved;
  }

  @Override
  public boolean isClosed() {
    // Same pattern as isAvailable: reads "is_removed_video" and overwrites videoAdsRemoved.
    videoAdsRemoved = PrefsStore.getInstance().getBoolean("is_removed_video", false);
    if (videoAdsRemoved) {
      Logger.logDebug("App-AD-AdmobService","rewardVideo removed");
    }
    return videoAdsRemoved;
  }

  @Override
  public void release() {
    // Sets the static flag and stores it so the next isAvailable returns true; videoAdsRemoved is
    // left unchanged.
    adsRemoved = true;
    PrefsStore.getInstance().putBoolean("is_removed_ads", true);
  }


  public boolean isTestAdMode() {
    // The config value "1" enables test mode and the default is "0"; it is re-read on each
    // supports and isLoaded call.
    String testAdMode = ConfigUtil.getConfigStringValue(BaseApp.app(), "isTestAd", "0");
    return testAdMode.equals("1");
  }

  @Override
  public int getType() {
    return VideoAdManager.getInstance().getType();
  }

  @Override
  public String getSourceName() {
    // AdResumePlugin and AdStartPlugin compare against this exact string to choose their startup
    // path.
    return "ADMOB";
  }

  @Override
  public void resume() {
    // AdStartPlugin reaches this through finishStartPlugin, and it is forwarded to the open-ad
    // manager.
    AdmobOpenAdManager.getInstance().onStartActivityPassed();
  }
}
