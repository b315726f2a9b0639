/*
 * Maps picture codes to in-app product IDs, formats prices from PayManager and records owned
 * products in FreeColorStore. Price getters fall back to a placeholder text and start a single
 * polling CountDownTimer that posts PriceLoadedEvent once price info appears. Ownership arrives
 * two ways: scheduleProductRefresh queries each product asynchronously, while restorePurchases
 * checks all five synchronously and shows a toast. In both, owning no-ads also logs the purchase,
 * preloads an ad and posts NoAdsEvent.
 */
package app.assets;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.model.base.bean.GooglePayPriceInfoBean;

import app.callback.EventTracker;
import app.core.PayManager;
import org.greenrobot.eventbus.EventBus;
import app.analytics.Analytics;
import events.NoAdsEvent;
import data.PriceLoadedEvent;

/**
 * 商品与支付管理
 * 统一管理商品 ID、价格查询、购买状态判断
 */
public class PurchaseManager {
    public static PurchaseManager instance;
    /**
     * Holds the running price poll; null when none is active, which lets startPriceTimer start a
     * new one.
     */
    public CountDownTimer timer;

    // 商品 ID 常量
    public final String album1Id = "art.games.color.princess.coloring.album1";
    public final String album2Id = "art.games.color.princess.coloring.album2";
    public final String album3Id = "art.games.color.princess.coloring.album3";
    public final String allPicturesId = "art.games.color.princess.coloring.allpictures";
    public final String noAdsId = "art.games.color.princess.coloring.noads";

    public final String loadingText = "loading...";

    // ==================== 单例 ====================

    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    public PurchaseManager() {
    }

    // ==================== 商品信息 ====================

    /**
     * 根据图片 code 获取商品 ID
     */
    public String getProductIdByCode(int code) {
        // Codes 525, 524 and 526 map to album 1, 2 and 3; any other code gives null.
        if (code == 525) {
            return album1Id;
        } else if (code == 524) {
            return album2Id;
        } else if (code == 526) {
            return album3Id;
        }
        return null;
    }

    /**
     * 获取商品价格显示文本
     */
    public String getPriceText(String productId) {
        GooglePayPriceInfoBean priceInfo = PayManager.getInstance().getPriceInfo(productId);
        if (priceInfo != null) {
            // The displayed text is the priceCountryApiType prefix followed directly by the price
            // value.
            return priceInfo.priceCountryApiType + priceInfo.price;
        } else {
            // Missing price info starts the poll, at most one at a time, and the placeholder is
            // returned.
            startPriceTimer();
            return loadingText;
        }
    }

    /**
     * 获取商品总价文本
     */
    public String getTotalPriceText(String productId, int quantity) {
        GooglePayPriceInfoBean priceInfo = PayManager.getInstance().getPriceInfo(productId);
        if (priceInfo != null && priceInfo.priceNumber != null) {
            // Needs priceNumber as well as price info; the total is priceNumber times quantity,
            // appended to the same prefix.
            return priceInfo.priceCountryApiType + priceInfo.priceNumber * quantity;
        } else {
            startPriceTimer();
            return loadingText;
        }
    }

    /**
     * 获取购买数量
     */
    public Integer getQuantity(int code) {
        return 1;
    }

    /**
     * 判断价格是否正在加载中
     */
    public boolean isPriceLoading(String productId) {
        // Detects loading by comparing against the placeholder, so calling it also starts the
        // price poll when info is missing.
        return loadingText.equals(getPriceText(productId));
    }

    // ==================== 价格刷新 ====================

    /**
     * 启动商品刷新计划
     */
    public void scheduleProductRefresh(Handler handler) {
        // Queries are staggered one second apart, from 2 to 6 seconds after the call, one per
        // product.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProduct(noAdsId);
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProduct(album1Id);
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProduct(album2Id);
            }
        }, 4000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProduct(album3Id);
            }
        }, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProduct(allPicturesId);
            }
        }, 6000);
    }

    public void refreshProduct(String productId) {
        PayManager.getInstance().querySubscription(productId, new EventTracker() {
            @Override
            public void onTrack(String productId, String message) {
            }

            @Override
            public void onReport(String productId, String message, int state, String extra) {
                // Only state 1 counts as owned; other states and the onTrack and onLog callbacks
                // are ignored.
                if (state == 1) {
                    FreeColorStore.getInstance().markSkuPurchased(productId);
                    if (noAdsId.equals(productId)){
                        Analytics.logPurchase();
                        UnlockHelper.getInstance().preloadAd();
                        EventBus.getDefault().post(new NoAdsEvent());
                    }
                }
            }

            @Override
            public void onLog(String productId, String message, String extra) {
            }
        });
    }

    public final void startPriceTimer() {
        // This guard keeps repeated price lookups from stacking timers.
        if (timer != null) {
            return;
        }

        // Polls roughly every 2 seconds for up to 30 seconds, about 15 ticks, checking only album
        // 1 as the sign that prices are loaded.
        timer = new CountDownTimer(30000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                GooglePayPriceInfoBean priceInfo = PayManager.getInstance().getPriceInfo(album1Id);
                if (priceInfo != null) {
                    // Cancelling and clearing before posting stops further ticks, so
                    // PriceLoadedEvent is posted at most once per timer.
                    timer.cancel();
                    timer = null;
                    EventBus.getDefault().post(new PriceLoadedEvent());
                }
            }

            @Override
            public void onFinish() {
                // Clearing on expiry lets a later missing price start a fresh poll.
                timer = null;
            }
        };
        timer.start();
    }

    // ==================== 购买恢复 ====================

    /**
     * 恢复购买：查询并同步各商品的购买状态
     */
    public void restorePurchases() {
        boolean hasAlbum1 = PayManager.getInstance().hasSubscription(album1Id);
        // Each product is marked only when the store does not already have it, so the no-ads side
        // effects below run only on the first restore that finds it.
        if (!FreeColorStore.getInstance().isSkuPurchased(album1Id) && hasAlbum1) {
            FreeColorStore.getInstance().markSkuPurchased(album1Id);
        }

        boolean hasAlbum2 = PayManager.getInstance().hasSubscription(album2Id);
        if (!FreeColorStore.getInstance().isSkuPurchased(album2Id) && hasAlbum2) {
            FreeColorStore.getInstance().markSkuPurchased(album2Id);
        }

        boolean hasAlbum3 = PayManager.getInstance().hasSubscription(album3Id);
        if (!FreeColorStore.getInstance().isSkuPurchased(album3Id) && hasAlbum3) {
            FreeColorStore.getInstance().markSkuPurchased(album3Id);
        }

        boolean hasAllPictures = PayManager.getInstance().hasSubscription(allPicturesId);
        if (!FreeColorStore.getInstance().isSkuPurchased(allPicturesId) && hasAllPictures) {
            FreeColorStore.getInstance().markSkuPurchased(allPicturesId);
        }

        boolean hasNoAds = PayManager.getInstance().hasSubscription(noAdsId);
        if (!FreeColorStore.getInstance().isSkuPurchased(noAdsId) && hasNoAds) {
            FreeColorStore.getInstance().markSkuPurchased(noAdsId);
            Analytics.logPurchase();
            UnlockHelper.getInstance().preloadAd();
            EventBus.getDefault().post(new NoAdsEvent());
        }

        // The toast depends on whether any product is owned at all, including ones already marked
        // before this call.
        if (hasAlbum1 || hasAlbum2 || hasAlbum3 || hasAllPictures || hasNoAds) {
            Toast.makeText(BaseApp.getActivity(), R.string.free_color_54, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BaseApp.getActivity(), R.string.free_color_55, Toast.LENGTH_SHORT).show();
        }

    }

}
