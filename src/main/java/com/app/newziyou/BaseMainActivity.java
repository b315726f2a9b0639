/*
 * Abstract main screen that, on creation, registers for EventBus messages and starts login, asset
 * and config loading, delayed music and a memory check. Delayed work goes through one main-looper
 * Handler that is made on first use and cleared in onDestroy, so pending retries stop with the
 * activity. A successful login starts polling for pending orders and passes that Handler to
 * PurchaseManager. The resumed flag, set in onResume and onPause, works with
 * AppConfig.pendingAction to decide when the purchase dialog appears.
 */
package com.app.newziyou;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.assets.AssetLoader;
import app.assets.BackgroundMusic;
import app.assets.FreeColorStore;
import app.assets.PurchaseManager;
import app.assets.SoundPlayer;
import app.assets.UnlockHelper;
import app.ads.ResultCallback;
import app.lanlezo.LanleZoCache;
import app.core.PayManager;
import app.dialog.RemoveAdsDialog;
import app.material.MaterialManager;
import app.task.ThreadPool;
import app.util.RemoteConfig;

import com.base.app.combasic.ComMainAct;
import com.model.base.BaseApp;
import com.model.base.bean.LoginBean;
import com.model.base.manager.ComRequestManager;

import app.model.ShowUnlockEvent;
import app.sdk.Analytics;
import data.GamingTimeEvent;
import data.ZipConfig;
import events.NoAdsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Set;

public abstract class BaseMainActivity extends ComMainAct {

    /**
     * Counts checks made by retryLoadMaps; it is never reset, so the limit of six checks is shared
     * by every call on this instance.
     */
    public int retryCount = 0;
    public Handler handler2;

    /**
     * True between onResume and onPause; the ShowUnlockEvent handler reads it one second after an
     * event arrives.
     */
    public boolean resumed = false;

    /**
     * 获取内存信息
     */
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) BaseApp.app().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // Never returns null: if the ActivityManager service is absent, the new MemoryInfo comes
        // back unfilled with totalMem 0, which checkMemory treats as low memory.
        if (activityManager != null)
            activityManager.getMemoryInfo(memInfo);//获取内存信息
        return memInfo;
    }

    @Override
    public boolean enableGamingEvent() {
        return true;
    }

    @Override
    public boolean showNavigationAndStatusBar() {
        return false;
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.zx0963424733;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before initData runs, so events posted during startup reach this activity;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
    }

    public final void initData() {
        requestLogin();
        LanleZoCache.getInstance().preloadGroups();
        MaterialManager.getInstance().loadMaterials(null);
        // The asset reads and the remote limit run off the main thread and write static fields, so
        // code reading ZipConfig or AppConfig.limitedTime before this task finishes sees the
        // earlier values.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZipConfig.firstValue = AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), "unline/zips.txt");
                ZipConfig.secondValue = AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), "unline/covers.txt");
                AppConfig.limitedTime = RemoteConfig.getLimitedTime();
            }
        });

        // Both 3-second tasks are posted through getHandler, so onDestroy cancels them if the
        // activity is destroyed first.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UnlockHelper.getInstance().hideBanner();
            }
        }, 3000);

        getHandler().postDelayed(() -> playBgm(), 3000);
        checkMemory();
    }

    public static void playBgm() {
        // Starts the track only when music is enabled and nothing is already playing, so repeated
        // calls do not restart it.
        if (FreeColorStore.getInstance().isMusicOn()) {
            if (!BackgroundMusic.getInstance().isPlaying()) {
                BackgroundMusic.getInstance().play(R.raw.mncs_bgm5);
                BackgroundMusic.getInstance().resume();
            }
        }
    }

    @Override
    public Handler getHandler() {
        // Created on first use and bound to the main looper, so posted work runs on the UI thread
        // whichever thread calls this.
        if (handler2 == null) {
            handler2 = new Handler(Looper.getMainLooper());
        }
        return handler2;
    }

    /**
     * Reached only from the success path of requestLogin.
     */
    public static void startAfterLogin(BaseMainActivity activity) {
        activity.bindHandler();
    }

    public final void bindHandler() {
        PurchaseManager.getInstance().scheduleProductRefresh(getHandler());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        SoundPlayer.getInstance().release();
        BackgroundMusic.getInstance().release();
        // Reads the field instead of calling getHandler so no Handler is created just to be
        // cleared; clearing it cancels the login retry, the music start and the order polling.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShowUnlockEvent msg) {
        if (msg == null) {
            return;
        }

        Integer pendingAction = AppConfig.pendingAction;
        if (pendingAction == null) {
            return;
        }

        // Only action 1 is handled: after one second it becomes 21 if the activity is no longer
        // resumed, so the next onResume shows the purchase dialog; otherwise it is cleared.
        switch (pendingAction) {
            case 1: {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isResumed(BaseMainActivity.this)) {
                            AppConfig.pendingAction = 21;
                        } else {
                            AppConfig.pendingAction = null;
                        }
                    }
                }, 1000);
                break;
            }
            default:
                break;
        }
    }


    /*去广告：收起屏幕上的横幅*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoAdsEvent(NoAdsEvent event) {
        if (Analytics.ads() != null) {
            Analytics.ads().show();
        }
    }

    /*游戏时长上报 event*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGamingTimeEvent(GamingTimeEvent event) {
        if (event == null)
            return;
        long currenTime = System.currentTimeMillis();
        // Holds milliseconds; more than 0 and up to two hours is accepted. For example, 90,500 ms
        // reports 90 seconds and moves the start mark to now, while a gap over two hours reports
        // nothing and leaves the start mark unchanged.
        int seconds = (int) (currenTime - colorInStartTime);
        if (seconds > 0 && seconds <= 2 * 60 * 60 * 1000) {
            int time_ = seconds / 1000;
            actionGamingTime(time_);
            colorInStartTime = currenTime;
        }
    }

    public void requestLogin() {
        String url = AssetLoader.getInstance().getParam("loginUrl");
        String apiv = "1.0";
        String chl = AssetLoader.getInstance().getParam("chnl");
        String iv = AssetLoader.getInstance().getParam("aesIV");
        String key = AssetLoader.getInstance().getParam("aesKey");
        // A null result counts as failure and repeats the whole login every 3 seconds while the
        // activity is not finishing; a non-null result starts order polling and the post-login
        // setup.
        ComRequestManager.getInstance().login(url, apiv, chl, iv, key, new ResultCallback<LoginBean>() {
            @Override
            public void onResult(final LoginBean o) {
                if (o == null) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                requestLogin();
                            }
                        }
                    }, 3000);
                } else {
                    retryLoadMaps();
                    startAfterLogin(BaseMainActivity.this);
                }
            }
        });
    }


    public void checkMemory() {
        ThreadPool.getInstance().executeMoreTime(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                ActivityManager.MemoryInfo info = getMemoryInfo();
                if (info == null) {
                    return;
                }
                // totalMem is in bytes; dividing by 1024^3 gives GiB, so 4,294,967,296 bytes
                // becomes 4.0 and sets highMemory. The flag is only ever set to true here, never
                // cleared.
                float totalMem = info.totalMem;
                totalMem = totalMem * 1.0f / (1024 * 1024 * 1024);
                if (totalMem >= 3.0f) {
                    AppConfig.highMemory = true;
                }
            }
        });
    }

    public void retryLoadMaps() {
        // The first check runs after 3 seconds. While there are no pending orders, the runnable
        // reposts itself every 3 seconds until retryCount stops it after six checks (counts 0 to
        // 5), about 18 seconds in all. When orders are found, each value is reported as paid and
        // each key's SKU is marked purchased, and polling ends.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (retryCount > 5) {
                    return;
                }
                retryCount++;
                Map<String, String> pendingOrders = PayManager.getInstance().getPendingOrders();
                if (pendingOrders != null && !pendingOrders.isEmpty()) {
                    Set<String> keys = pendingOrders.keySet();
                    for (String key : keys) {
                        String value = pendingOrders.get(key);
                        PayManager.getInstance().notifyPaid(value);
                        FreeColorStore.getInstance().markSkuPurchased(key);
                    }
                } else {
                    getHandler().postDelayed(this, 3000);
                }
            }
        }, 3000);
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();

        // Paired with the pauseForResume call in onPause.
        if (BackgroundMusic.getInstance().canResume()) {
            BackgroundMusic.getInstance().resumeFromPause();
        }

        Integer pendingAction = AppConfig.pendingAction;
        // Any value above 20, such as the 21 set in onGetMessage, is cleared before the dialog
        // opens, so a later resume does not show it again.
        if (pendingAction != null && pendingAction > 20) {
            FreeColorStore.getInstance().markNoAdsShown();
            AppConfig.pendingAction = null;
            RemoveAdsDialog.showPurchaseDialog();
        }
    }

    public static boolean isResumed(BaseMainActivity activity) {
        return activity.resumed;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause; a ShowUnlockEvent handler reading it one second later
        // defers the purchase dialog to the next resume.
        resumed = false;
        super.onPause();

        if (BackgroundMusic.getInstance().isPlaying()) {
            BackgroundMusic.getInstance().pauseForResume();
        }
    }
}
