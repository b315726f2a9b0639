/*
 * Start-page module that decides when the launch screen may leave. attachHandler looks up the
 * AdProvider. For "ADMOB" it exits at once. Otherwise it loads ads with an open ad requested, then
 * exits immediately or waits for either the open ad to be dismissed or an openAdWaiteTime
 * countdown. finishStartPlugin resumes the provider and reports the exit to the PageListener, and
 * the static adDismissed flag links the load callback with the countdown.
 */
package app.ads3;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import app.adcallback.RewardCallback;
import app.ads.AdProvider;
import app.adtoggle.AdToggles;
import app.lifecycle.PageModule;
import app.lifecycle.ServiceCache;
import app.page.PageListener;
import app.remoteconfig.RemoteConfig;
import app.task.ConfigReader;
import app.task.Logger;

import com.google.auto.service.AutoService;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;

@AutoService(PageModule.class)
public class AdStartPlugin implements PageModule {

   public AdProvider adService;
    public PageListener pluginListener;
    /**
     * Set when the open ad is shown. While it is true, the countdown's end does not exit;
     * onDismissed clears it and exits instead.
     */
    public static boolean adDismissed = false;
    /**
     * Seconds left in the countdown, rounded up on each tick and 0 at the end.
     */
    public long countdownSeconds;
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        Log.d("notification", "MaxStartPlugin onResume");
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void attachHandler(Activity activity, Handler handler) {
        Log.d("notification", "MaxStartPlugin onCreate");

        adService = ServiceCache.getInstance().getService(AdProvider.class);
        if (adService == null) {
          return;
        }
        // Start to display ads on first launch
        if (adService.getSourceName().equals("ADMOB")) {
            // For ADMOB, ads are started by AdResumePlugin, so the start page leaves immediately.
            finishStartPlugin();
        } else {
          if (AdToggles.isAllAdOpen()) {
            Logger.logInfo("App-AD-StartPlugin","isAllAdOpen  true");

            if (adService != null && (!adService.isAvailable() || !adService.isClosed())) {
              // true is load's pay argument, which requests an open ad on this launch.
              adService.load(activity, handler, new RewardCallback() {
                @Override
                public void onShown() {

                  adDismissed = true;

                }

                @Override
                public void onDismissed() {
                  if(adDismissed)
                  {
                    adDismissed=false;
                    finishStartPlugin();
                  }
                }
              }, true);
            }

            AdFormat openAdToggle = AdFormat.OPEN;

            Logger.logInfo("App-AD-StartPlugin","openAdToggle adID" + AdToggles.isEnabled(openAdToggle)+ RemoteConfig.getString("open_unit_id"));
            // Integer.parseInt throws NumberFormatException on a non-numeric value; the default
            // "0" means no wait.
            int waitTime = Integer.parseInt(ConfigReader.getOnlineConfig(BaseApp.app(),"openAdWaiteTime","0"));

            // Waiting needs the OPEN toggle on, a non-empty open unit id and isAvailable false;
            // otherwise the page exits at once.
            if(AdToggles.isEnabled(openAdToggle) && !RemoteConfig.getString("open_unit_id").isEmpty() && !adService.isAvailable()){
              Logger.logInfo("App-AD-StartPlugin","openAd is open ,id not empty  ;waiteTime :"+ waitTime+ " s");

             // For example, waitTime 5 starts a 5000 ms timer; 0 or a negative value exits
             // immediately.
             if(waitTime>0){
               startCountdown(waitTime);
             }
             else
                finishStartPlugin();
            }
            else {
              Logger.logInfo("App-AD-StartPlugin","openAd closed or id  empty"+"toggle : "+AdToggles.isEnabled(openAdToggle) + "; OPEN_UNIT_ID : "+RemoteConfig.getString("open_unit_id"));
              finishStartPlugin();
            }

          } else
            finishStartPlugin();
        }


    }

    @Override
    public int getType() {
        return 100;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setListener(@Nullable PageListener listener) {
        this.pluginListener = listener;
    }
  public final void startCountdown(long seconds) {
    // Ticks every 1000 ms; for example, 4200 ms remaining gives 4200/1000 + 1 = 5 seconds.
    CountDownTimer countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
      public void onTick(long millisUntilFinished) {
        setCountdownSeconds(millisUntilFinished / 1000 + 1);
      }

      public void onFinish() {
        setCountdownSeconds(0);
        // If the open ad is still showing at timeout, the exit is left to its onDismissed.
        if(!adDismissed)
          finishStartPlugin();
      }
    };
    countDownTimer.start();
  }
  private void setCountdownSeconds(long seconds) {

    countdownSeconds = seconds;

  }
  /**
   * Resumes the provider before reporting type 100 to the listener; each step is skipped when its
   * target is null.
   */
  public void finishStartPlugin(){


    Logger.logInfo("App-AD-StartPlugin","adStartPlugin pass");
    if(adService!=null)
      adService.resume();
      if (pluginListener != null)
          pluginListener.onPluginExit(getType());
  }
}
