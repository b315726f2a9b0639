/*
 * Offers the no-ads product, showing its store price or a purchased label. The buy area first
 * opens MathQuestionDialog, and only a right answer starts the payment through PayManager. When
 * PayManager calls onTrack, the product is marked purchased in FreeColorStore and the purchase is
 * logged. An ad preload is then requested, the dialog closes, and a NoAdsEvent is posted on the
 * default EventBus. In onCreate, views must be bound before refreshPrice, which sets productId and
 * writes into priceText.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.assets.FreeColorStore;
import app.assets.PurchaseManager;
import app.assets.UnlockHelper;
import app.ads.ResultCallback;
import app.callback.EventTracker;
import app.core.PayManager;
import app.util.ClickThrottle;
import app.util.UiHelper;
import app.analytics.Analytics;
import events.NoAdsEvent;

import org.greenrobot.eventbus.EventBus;

public class RemoveAdsDialog extends BaseDialog {

    public RemoveAdsDialog(@NonNull Context context) {
        super(context);
    }

    public static void showPurchaseDialog() {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) return;
        // When PurchaseManager reports the product price as loading, PurchaseFlow.show runs first.
        // This dialog opens only if that flow returns true; a null or false result shows nothing.
        if (PurchaseManager.getInstance().isPriceLoading("art.games.color.princess.coloring.noads")) {
            PurchaseFlow.show("art.games.color.princess.coloring.noads", new ResultCallback(){
                @Override
                public void onResult(Object o) {
                    if (o == null) return;
                    boolean success = (boolean) o;
                    if (success) {
                        new RemoveAdsDialog(BaseApp.getActivity()).show();
                    }
                }
            });
        } else {
            new RemoveAdsDialog(BaseApp.getActivity()).show();
        }
    }

    /**
     * Set by refreshPrice during onCreate and read by purchaseProduct, so payment can only start
     * after the dialog has been created.
     */
    public String productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_ads);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // 居中显示
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Analytics.logDialogShow("pay_remove_ads_dialog");

        initViews();

        refreshPrice();
    }

    /** 价格信息 */
    public TextView priceText;

    public void startPurchase() {
        // MathQuestionDialog only ever calls back with true, which lets purchaseProduct run;
        // closing that dialog leaves the purchase unstarted.
        MathQuestionDialog.showDialog(new ResultCallback(){
            @Override
            public void onResult(Object o) {
                boolean success = (boolean) o;
                if (success) {
                    purchaseProduct();
                }
            }
        });
    }

    /**
     * 调用支付商品
     */
    public void purchaseProduct() {
        PayManager.getInstance().payOrder(productId, new EventTracker() {
            // The type and action arguments are not read; any onTrack call is handled as a
            // completed purchase.
            @Override
            public void onTrack(String type, String action) {
                // 内购成功
                FreeColorStore.getInstance().markSkuPurchased(productId);
                Analytics.logPurchase();
                UnlockHelper.getInstance().preloadAd();
                // 关闭弹框
                RemoveAdsDialog.this.dismiss();
                // 发送去广告事件
                EventBus.getDefault().post(new NoAdsEvent());
            }

            @Override
            public void onReport(String action, String productId, int storeId, String orderId) {
            }

            // Only shows a short toast with string free_color_64; no purchase state changes here.
            @Override
            public void onLog(String orderId, String purchaseData, String signature) {
                Toast.makeText(getContext(), R.string.free_color_64, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void initViews() {
        findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                // 关闭弹框
                RemoveAdsDialog.this.dismiss();
                UiHelper.playClickSound();
            }
        });

        priceText = findViewById(R.id.price_now_tv);
        View submitView = findViewById(R.id.pay_submit_ll);
        View priceOff = findViewById(R.id.price_off);
        // When the product is already owned, the buy area gets the purchased background and the
        // discount view is hidden. No click listener is attached, so it cannot start another
        // purchase.
        if (FreeColorStore.getInstance().isSkuPurchased("art.games.color.princess.coloring.noads")) {
            // 已购
            submitView.setBackgroundResource(R.mipmap.bg_pay_purchased);
            priceOff.setVisibility(View.GONE);
        } else {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops rapid repeat taps so a burst of taps opens one math question.
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    startPurchase();
                    UiHelper.playClickSound();
                }
            });
        }
    }

    public void refreshPrice() {
        productId = "art.games.color.princess.coloring.noads";
        if (FreeColorStore.getInstance().isSkuPurchased("art.games.color.princess.coloring.noads")) {
            priceText.setText(R.string.free_color_108);
        } else {
            String price = PurchaseManager.getInstance().getPriceText(productId);
            // A trailing space is appended to whatever price text PurchaseManager returns.
            priceText.setText(price + " ");
        }
    }
}
