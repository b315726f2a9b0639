/*
 * Wraps AdManager calls for reward and unlock ads and maps their integer outcomes onto
 * ResultCallback values. handleUnlockResult turns ad result 1 into callback 1 and result 2 into a
 * toast plus callback 0, and ignores any other code. requestRewardAd records a pending action in
 * AppConfig and posts a ShowUnlockEvent on the default EventBus. It skips this when the no-ads
 * flag is set, an action is already pending, or RemoteConfig reports no-ads as off.
 */
package app.assets;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.ads.ResultCallback;
import app.core.AdManager;
import app.listener.AdCallback;
import app.task.ToastUtil;
import app.util.RemoteConfig;
import app.model.ShowUnlockEvent;
import config.AppConfig;
import org.greenrobot.eventbus.EventBus;

public class UnlockHelper {
    public static UnlockHelper instance;

    public static void handleUnlockResult(ResultCallback<Integer> callback, int result) {
        if (result == 1) {
            if (callback != null) {
                callback.onResult(1);
            }
        } else if (result == 2) {
            ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_110));
            if (callback != null) {
                callback.onResult(0);
            }
        }
    }

    public static UnlockHelper getInstance() {
        if (instance == null) {
            synchronized (UnlockHelper.class) {
                if (instance == null) {
                    instance = new UnlockHelper();
                }
            }
        }
        return instance;
    }

    public final void requestRewardAd(int type) {
        boolean noAds = FreeColorStore.getInstance().isNoAdsShown();

        // AppConfig.pendingAction works as a single slot: while it is non-null, further requests
        // are dropped, so only one unlock event is posted until something clears the slot.
        if (noAds || AppConfig.pendingAction != null || !RemoteConfig.isNoAdsOpen()) {
            return;
        }

        AppConfig.pendingAction = type;
        EventBus.getDefault().post(new ShowUnlockEvent());
    }

    public void preloadAd() {
        AdManager.getInstance().release();
    }

    public void showUnlockAd(String center, ResultCallback<Integer> callback) {
        showAd(center, null, callback);
    }

    public void showAd(String center, String unitId, ResultCallback<Integer> callback) {
        AdManager.getInstance().playAdWithId(BaseApp.getActivity(), center, unitId, new AdCallback() {
            @Override
            public void onResult(int result) {
                handleUnlockResult(callback, result);
            }
        });
    }

    public void showRewardVideo(String center) {
        AdManager.getInstance().showAd(BaseApp.getActivity(), "freeColor", center);
        requestRewardAd(1);
    }

    public void hideBanner() {
        AdManager.getInstance().setMuted(false);
    }
}
