/*
 * Starts ad loading from the first onResume only. It fetches the AdProvider from ServiceCache. For
 * the source "ADMOB" it first asks AdBridge for the isShowAd flag; for any other source it calls
 * load directly and then dismiss. load is skipped when global ads are off or both removal flags
 * are set.
 */
package app.ads3;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.adcallback.RewardCallback;
import app.ads.AdBridge;
import app.ads.AdProvider;
import app.ads.ResultCallback;
import app.adtoggle.AdToggles;
import app.lifecycle.ActivityLifecycle;
import app.lifecycle.ServiceCache;
import app.task.Logger;

import com.google.auto.service.AutoService;
import com.model.base.BaseApp;

@AutoService(ActivityLifecycle.class)
public class AdResumePlugin implements ActivityLifecycle {

  public AdProvider adService;
  /**
   * Cleared before the service lookup, so a missing provider is not looked up again on later
   * resumes.
   */
  public boolean firstResume = true;
  /**
   * Passed to load as its handler argument.
   */
  public static Handler handler = new Handler();

  @Override
  public void onResume() {
    if (firstResume) {
      firstResume = false;
      adService = ServiceCache.getInstance().getService(AdProvider.class);
      if (adService == null) {
        return;
      }
      Logger.logInfo("App-AD-MainPlugin","Main resume firstTime");
      if (adService.getSourceName().equals("ADMOB")) {
        Logger.logInfo("App-AD-MainPlugin","is admob ad");
        AdBridge provider = ServiceCache.getInstance().getService(AdBridge.class);
        if (provider != null) {
          // load runs only when the bridge reports true; without an AdBridge, the ADMOB path never
          // loads.
          provider.queryFlag("isShowAd", new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
              if(result){
                Logger.logInfo("App-AD-MainPlugin","online param getDone");
              // load runs unless both isAvailable and isClosed return true. The final false is
              // load's pay argument, which AdFreeState passes on as "don't show the open ad now".
              if (AdToggles.isAllAdOpen() && adService != null && (!adService.isAvailable() || !adService
                  .isClosed())) {
                adService.load(BaseApp.getActivity(), handler, new RewardCallback() {
                  @Override
                  public void onShown() {
                  }

                  @Override
                  public void onDismissed() {
                  }
                }, false);
              }
              }


            }
          });
        }
      }else {
        Logger.logInfo("App-AD-MainPlugin","is Max ad");
        if (AdToggles.isAllAdOpen() && adService != null && (!adService.isAvailable() || !adService
            .isClosed())) {
          adService.load(BaseApp.getActivity(), handler, new RewardCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismissed() {
            }
          }, false);
        }
        if(adService!=null){
          // This path calls dismiss directly; on the ADMOB path, dismiss is reached inside load
          // after SDK init.
          adService.dismiss();
        }
      }
    }
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onPause() {

  }

  @Override
  public void onDestroy() {

  }
  @Override
  public void attachHandler(Activity activity, Handler handler) {}

  @Override
  public void detachHandler(Activity activity, Handler handler) {}
}
