/*
 * Shows one AdMob adaptive banner over the current activity's content, pinned to the top or the
 * bottom. init reads the unit id from remote config and builds the AdView. showBannerAd records
 * the placement, checks the ad-free state, the unit id and the banner toggle, then wraps the view
 * in a FrameLayout added to the content root and calls loadBannerAd. The listeners update the
 * loading flags and report paid revenue to the event manager. dismissBannerAd detaches and
 * destroys the view, so the next show builds a fresh one. All state sits on the single instance
 * returned by getInstance.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.task.Logger;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;
import com.model.base.manager.AdEventManager;

import app.ads3.AdFreeState;

import java.util.UUID;

import adbase.BaseAdManager;

import app.remoteconfig.RemoteConfig;

import app.adtoggle.AdToggles;
import app.adtoggle.AnalyticsTracker;

public class BannerAdManager extends BaseAdManager {
    /**
     * The one banner view. It stays null until init or showBannerAd creates it, and
     * dismissBannerAd and releaseBannerAd set it back to null.
     */
    public AdView adView;
    /**
     * Set to true at the start of showBannerAd, before any check, and cleared by dismissBannerAd.
     * init calls showBannerAd again while it is still true, so a show refused for lack of a unit
     * id is retried after init.
     */
    public boolean bannerVisible = false;
    /**
     * The placement from the last showBannerAd call, which init replays.
     */
    public boolean alignTop = true;
    public boolean foldable = false;
    public boolean collapsibleRequest = true;
    public boolean adLoaded = false;
    /**
     * Blocks a second loadBannerAd while a request is in flight. The success callback, the failure
     * callback and dismissBannerAd all clear it.
     */
    public boolean loading = false;
    /**
     * Wraps adView and is added to the root layout. It is only recreated when adView has no
     * parent.
     */
    public FrameLayout bannerContainer;
    public static Handler mainHandler = new Handler();
    public Context context;
    /**
     * Filled by init from the remote config key banner_unit_id. While it is empty, init,
     * loadBannerAd and showBannerAd return early.
     */
    public String adUnitId = "";

    public BannerAdManager() {
    }

    /**
     * Reset to 0 on each successful load.
     */
    public int retryCount = 0;
    /**
     * Pixel height of the adaptive banner, set by showBannerAd.
     */
    public int bannerHeight = 0;
    /**
     * Sends each paid event to reportPaidEvent.
     */
    public OnPaidEventListener paidEventListener =
            new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    reportPaidEvent(adValue);
                }
            };
    /**
     * Only the failure and success callbacks change state; the other callbacks just call super.
     */
    public AdListener adListener =
            new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Clearing the flag lets the next loadBannerAd send a new request; if it
                    // stayed true, every later load would stop at the in-flight check.
                    loading = false;
                    Logger.logInfo("App-AD-AdmobBanner", "banner ad load failed " + adError.toString());
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A success ends the in-flight request and resets the retry counter.
                    adLoaded = true;
                    loading = false;
                    retryCount = 0;
                    Logger.logInfo("App-AD-AdmobBanner", "banner ad loaded success");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdSwipeGestureClicked() {
                    super.onAdSwipeGestureClicked();
                }
            };

    /**
     * Multiplies dp by the default display's density and truncates the result: 50 dp at density
     * 2.75 gives 137 px. context must be an Activity, because it is cast to one.
     */
    public final int dpToPx(int dp) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        return (int) (dp * density);
    }

    /**
     * Ad width in dp is the app's screen width in pixels divided by the activity display's
     * density, truncated: 1080 px at density 2.625 gives 411 dp. If the app metrics report a width
     * of 0, the activity display's width is used instead. adView must already exist, since its
     * context is passed to the SDK.
     */
    public final AdSize buildAdSize() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        DisplayMetrics displayMetrics = BaseApp.app().getResources().getDisplayMetrics();
        float yellowPx = (float) (displayMetrics.widthPixels);
        float adWidthPixels = yellowPx;
        if (adWidthPixels == 0) {
            adWidthPixels = (float) (outMetrics.widthPixels);
        }
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adView.getContext(), adWidth);
        return adSize;
    }

    /**
     * Must run before showBannerAd or loadBannerAd can do anything, because both return while
     * adUnitId is empty. The AdView is only built when an activity is current and no view exists
     * yet.
     */
    public void init(Context context) {
        this.context = context;
        adUnitId = RemoteConfig.getString("banner_unit_id");
        if (adUnitId.isEmpty()) {
            return;
        }
        if (BaseApp.getActivity() != null && adView == null) {
            Logger.logInfo("App-AD-AdmobBanner", "****** INIT BANNER AD UNIT ID ****** " + adUnitId);
            adView = new AdView(BaseApp.getActivity());
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(buildAdSize());
            adView.setAdListener(adListener);
            adView.setOnPaidEventListener(paidEventListener);
        }
        if (bannerVisible) {
            showBannerAd(alignTop, foldable, collapsibleRequest);
        }
    }

    /**
     * place is sent as the parameter of the banner_load analytics event. Nothing is loaded when
     * ads are removed, a request is in flight, the id is empty or adView is null.
     */
    public void loadBannerAd(String place) {
        Logger.logInfo("App-AD-AdmobBanner", "try to load banner ad");
        if (AdFreeState.adsRemoved) {
            Logger.logInfo("App-AD-AdmobBanner", "ad removed");
            return;
        }
        if (loading) {
            Logger.logInfo("App-AD-AdmobBanner", "ad is loading");
            return;
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.logInfo("App-AD-AdmobBanner", "ad id is empty");
            return;
        }

        AdRequest adRequest = null;
        // A foldable banner sends the collapsible extra as bottom whatever alignTop is. When
        // collapsibleRequest is true, each request also gets a fresh random UUID as its request
        // id.
        if (foldable) {
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            if (collapsibleRequest) {
                extras.putString("collapsible_request_id", UUID.randomUUID().toString());
            }
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            Logger.logDebug("App-AD-AdmobBanner", "begin load fold banner");
        } else {
            adRequest = new AdRequest.Builder().build();
            Logger.logDebug("App-AD-AdmobBanner", "begin load normal banner");
        }
        if (adView != null) {
            // Set just before loadAd, so only a request that was really sent blocks the next one.
            loading = true;
            Logger.logInfo("App-AD-AdmobBanner", "real load banner ad");
            AnalyticsTracker.logEvent("banner_load", place);
            adView.loadAd(adRequest);
        } else {
            Logger.logInfo("App-AD-AdmobBanner", "has not init");
        }
    }

    /**
     * The placement fields are stored before any early return, so a later init can replay this
     * call.
     */
    public void showBannerAd(boolean topAlign, boolean isFoldable, boolean collapsibleRequest) {
        bannerVisible = true;
        alignTop = topAlign;
        foldable = isFoldable;
        Logger.logInfo("App-AD-AdmobBanner", "showBannerAd");
        if (AdFreeState.adsRemoved) {
            //去广告了就不显示
            Logger.logInfo("App-AD-AdmobBanner", "ad removed");
            return;
        }
        if (BaseApp.getActivity() == null) {
            return;
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.logInfo("App-AD-AdmobBanner", "adId emtpty");
            return;
        }
        if (!AdToggles.isEnabled(AdFormat.BANNER)) {
            //广告开关没打开
            Logger.logInfo("App-AD-AdmobBanner", "ad toggle is closed");
            return;
        }

        DisplayMetrics displayMetrics = BaseApp.app().getResources().getDisplayMetrics();
        // Used only in the log line below.
        int screenWidth = displayMetrics.widthPixels;

        // Builds the view here as well, for the case where init ran while no activity was current.
        if (adView == null) {
            adView = new AdView(BaseApp.getActivity());
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(buildAdSize());
            adView.setAdListener(adListener);
            adView.setOnPaidEventListener(paidEventListener);
        }

        AdSize adSize = buildAdSize();
        // The adaptive height is in dp; at density 3 a 50 dp banner gives 150 px.
        bannerHeight = dpToPx(adSize.getHeight());
        Logger.logInfo("App-AD-AdmobBanner", "screenWidth " + screenWidth + "  getWidth " + adSize.getWidth() + "  getHeight  " + adSize.getHeight());

        ConstraintLayout.LayoutParams lp =
                new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The container is centred horizontally and pinned either to the top or to the bottom of
        // its parent. The opposite edge is unset, so a second call can move the banner.
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        if (topAlign) {
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
        }

        // A new container is made only while adView is detached. If adView is already attached,
        // the existing container just receives the new params, so repeated calls do not stack
        // banners.
        if (adView.getParent() == null) bannerContainer = new FrameLayout(context);
        bannerContainer.setLayoutParams(lp);
        adView.setBackgroundColor(ContextCompat.getColor(BaseApp.getActivity(), R.color.banner_bg));
        // The banner goes into the first child of android.R.id.content, which is the activity's
        // root layout.
        ViewGroup containerView = (ViewGroup) ((ViewGroup) BaseApp.getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        adView.setVisibility(View.VISIBLE);
        if (adView.getParent() == null) {
            bannerContainer.addView(adView);
            containerView.addView(bannerContainer);
        }
        // Every show requests an ad; loadBannerAd drops the request if one is already in flight.
        loadBannerAd("banner_show");
    }

    /**
     * bannerVisible is cleared first, so init will not show the banner again. The view is
     * destroyed and set to null, and the next showBannerAd builds a new view and container. Any
     * exception thrown while removing the views is caught and logged.
     */
    public void dismissBannerAd() {
        bannerVisible = false;
        if (adView == null) {
            return;
        }
        try {
            adView.setVisibility(View.GONE);
            if (adView.getParent() != null) {
                bannerContainer.removeView(adView);
            }
            adView.destroy();
            adView = null;
            loading = false;

            ViewGroup containerView = (ViewGroup) ((ViewGroup) BaseApp.getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            Logger.logInfo("App-AD-AdmobBanner", containerView.getClass().getName() + "class name");
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
                containerView.removeView(bannerContainer);
            }
        } catch (Exception e) {
            Logger.logInfo("App-AD-AdmobBanner", "dismissBannerAd " + e.toString());
        }
        Logger.logInfo("App-AD-AdmobBanner", "dismissBannerAd");
    }

    /**
     * Only drops the reference. Unlike dismissBannerAd, it does not detach or destroy the view,
     * and it leaves bannerVisible and loading as they are.
     */
    public void releaseBannerAd() {
        Logger.logInfo("App-AD-AdmobBanner", "releaseBannerAd");
        adView = null;
    }

    /**
     * A precision of PRECISE maps to type 3; every other precision maps to 0. The value in micros
     * is divided by one million, so 2500 micros gives 0.0025. Nothing is reported once adView is
     * null. The source name comes from the adapter that delivered the loaded ad.
     */
    public final void reportPaidEvent(AdValue adValue) {
        int type;
        if (adValue.getPrecisionType() == AdValue.PrecisionType.PRECISE) {
            type = 3;
        } else {
            type = 0;
        }
        if (adView == null) return;
        ResponseInfo responseInfo = adView.getResponseInfo();
        String id = adView.getAdUnitId();
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        String admobNetworkName = adapterResponseInfo.getAdSourceName();
        String currencyCode = adValue.getCurrencyCode();
        double amount = adValue.getValueMicros() / 1000000d;
        Logger.logInfo("App-AD-AdmobBanner", " onAdRevenuePaid \n ad_platform :  ADMOB \n" + " ad_source :" + admobNetworkName + "\n ad_format :BANNER" + "\n ad_unit_name :" + id + "\n precision_type :" + type + "\n value :" + amount + "\n currency :" + currencyCode);
        AdEventManager.getInstance().trackAdRevenue("ADMOB", admobNetworkName, "BANNER", id, amount, currencyCode, "ADMOB", type, "");
    }


    //单例
    public static class InstanceHolder {
        public static final BannerAdManager INSTANCE = new BannerAdManager();

        public static BannerAdManager get() {
            return INSTANCE;
        }
    }

    /**
     * The instance is created when InstanceHolder is first initialized, and class initialization
     * runs that creation only once.
     */
    public static BannerAdManager getInstance() {
        return InstanceHolder.get();
    }

}
