/*
 * Offers one album for sale in two ways: a store purchase of productId that is gated by a math
 * question, or a diamond payment. The diamond price is the wallet's reward amount times
 * multiplier. The static entry point builds the dialog and shows it on the current activity.
 * onCreate wires the buttons and fills in the price, title and cover from the cached group found
 * by picId or albumId. Either successful path marks the product as bought, posts an UnlockEvent
 * for it, dismisses the dialog and reports true to resultCallback. A failure leaves the dialog
 * open and reports nothing.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialGroup;

import org.greenrobot.eventbus.EventBus;

import app.ads.ResultCallback;
import app.analytics.Analytics;
import app.assets.DiamondWallet;
import app.assets.FreeColorStore;
import app.assets.PurchaseManager;
import app.callback.EventTracker;
import app.lanlezo.LanleZoCache;
import app.core.PayManager;
import data.UnlockEvent;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.ImageLoader;
import app.util.NavRouter;
import app.util.ResourceDownloader;
import app.util.StringUtils;
import app.util.UiHelper;

public class BuyAlbumDialog extends BaseDialog {
    /**
     * Receives true after a store or diamond purchase succeeds. It may be null, and this class
     * never calls it with false.
     */
    public final ResultCallback<Boolean> resultCallback;
    public final String productId;
    /**
     * When picId is non-null it is used instead of albumId to find the group shown in the dialog.
     * If both are null, no title, cover or old price is bound.
     */
    public final Integer albumId;
    public final Integer picId;

    public ImageView coverImage;
    public TextView titleView;
    public TextView nowPriceView;
    public TextView oldPriceView;
    public TextView diamondText;
    /**
     * Scales the wallet's reward amount into the diamond price. For example, 20 times 3 gives 60.
     */
    public final int multiplier;
    public Context context;
    /**
     * When true, the pay_content view is set to GONE; otherwise it is made visible.
     */
    public boolean hideContent;
    public View priceOffView;

    public BuyAlbumDialog(@NonNull Context context, String productId, Integer picId, Integer albumId, int multiplier, boolean hideContent, ResultCallback<Boolean> resultCallback) {
        super(context);
        this.context = context;
        this.productId = productId;
        this.picId = picId;
        this.albumId = albumId;
        this.multiplier = multiplier;
        this.hideContent = hideContent;
        this.resultCallback = resultCallback;
    }

    /**
     * Shows nothing unless an activity is current and not finishing. While the product's price is
     * still loading, the dialog appears only if the store check reports the product as purchased;
     * otherwise it appears at once. picId is always null on this path, so the album is looked up
     * by albumId.
     */
    public static void showBuyAlbumDialog(String productId, int albumId, int multiplier, boolean hideContent, ResultCallback<Boolean> resultCallback) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            if (PurchaseManager.getInstance().isPriceLoading(productId)) {
                GooglePayStore.checkPurchased(productId, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (result != null && result) {
                            new BuyAlbumDialog(BaseApp.getActivity(), productId, null, albumId, multiplier, hideContent, resultCallback).show();
                        }
                    }
                });
            } else {
                new BuyAlbumDialog(BaseApp.getActivity(), productId, null, albumId, multiplier, hideContent, resultCallback).show();
            }
        }
    }

    /**
     * The argument is the diamond price computed in initDiamondButton. With enough diamonds, the
     * dialog closes first, the diamonds are spent, and the product is marked and announced as
     * unlocked before the callback runs. With too few, a toast is shown and a reward ad is
     * offered. When the ad reports back, the balance is compared again: the price text turns white
     * if it is now affordable and grey if not. The dialog stays open, so the user can tap again.
     */
    public final void tryBuy(int rewardAmount) {
        if (rewardAmount <= DiamondWallet.getInstance().getDiamondCount()) {
            dismiss();
            DiamondWallet.getInstance().spendDiamonds(rewardAmount, "buyAlbum", null);
            FreeColorStore.getInstance().markSkuPurchased(productId);
            EventBus.getDefault().post(new UnlockEvent(productId));

            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
        } else {
            ToastUtil.getInstance().showShort(getContext(), R.string.free_color_303);
            NavRouter.showRewardAd(new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    if (rewardAmount > DiamondWallet.getInstance().getDiamondCount()) {
                        diamondText.setTextColor(Color.parseColor("#D8D8D8"));
                    } else {
                        diamondText.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx01164144919);
        setCanceledOnTouchOutside(true);

        // A transparent, full-screen window leaves the layout to draw its own backdrop and panel.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logEvent("pay_album_dialog");
        // initClickListeners must run first because it finds the price, title and cover views that
        // bindAlbumInfo writes to. initDiamondButton then sets diamondText, which the reward-ad
        // callback in tryBuy recolors.
        initClickListeners();
        initDiamondButton();
    }

    /**
     * The store purchase starts only when the math question reports success. Any other answer
     * leaves this dialog open.
     */
    public void checkAndPay() {
        MathQuestionDialog.showDialog(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                if (success) {
                    payForAlbum();
                }
            }
        });
    }

    /**
     * On a tracked purchase, the unlock event is posted before the product is marked bought, and
     * then the dialog closes and the success dialog shows. The outer productId field is used, not
     * the callback's argument. onReport does nothing. onLog shows a short toast and leaves the
     * dialog open.
     */
    public void payForAlbum() {
        PayManager.getInstance().payOrder(productId, new EventTracker() {
            @Override
            public void onTrack(String productId, String transId) {
                EventBus.getDefault().post(new UnlockEvent(BuyAlbumDialog.this.productId));
                FreeColorStore.getInstance().markSkuPurchased(BuyAlbumDialog.this.productId);
                dismiss();
                PaySuccessDialog.showDialog();
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            }

            @Override
            public void onReport(String productId, String transId, int eventType, String message) {
            }

            @Override
            public void onLog(String productId, String key, String message) {
                Toast.makeText(context, R.string.free_color_64, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void initDiamondButton() {
        diamondText = findViewById(R.id.buy_diam_tv);
        // The price is fixed when the dialog is built. With a reward amount of 20 and a multiplier
        // of 3, the label reads 60, and with a balance of 50 it turns grey. Later clicks reuse
        // this captured 60 even if the reward amount changes.
        final int rewardAmount = DiamondWallet.getInstance().getRewardAmount();
        final int price = rewardAmount * multiplier;
        diamondText.setText(price + "");
        if (price > DiamondWallet.getInstance().getDiamondCount()) {
            diamondText.setTextColor(Color.parseColor("#D8D8D8"));
        }

        findViewById(R.id.buy_diam_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as rapid are dropped before any purchase starts.
                if (ClickThrottle.isRapidClick()) return;

                tryBuy(price);
            }
        });
    }

    public final void initClickListeners() {
        findViewById(R.id.pay_submit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                checkAndPay();
                UiHelper.playClickSound();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                dismiss();
                UiHelper.playClickSound();
            }
        });

        nowPriceView = findViewById(R.id.price_now_tv);
        oldPriceView = findViewById(R.id.price_old_tv);

        View payContent = findViewById(R.id.pay_content);
        // The visibility is set both ways, so the layout's default does not decide it.
        if (hideContent) {
            payContent.setVisibility(View.GONE);
        } else {
            payContent.setVisibility(View.VISIBLE);
        }

        titleView = findViewById(R.id.pay_title);
        coverImage = findViewById(R.id.pay_mid_cover);
        priceOffView = findViewById(R.id.price_off);

        // The group lookup happens here, after the price, title, cover and price-off views are
        // found, because bindAlbumInfo writes to all of them.
        if (picId != null) {
            MaterialGroup group = LanleZoCache.getInstance().getGroupByMaterialId(picId);
            bindAlbumInfo(group);
        } else if (albumId != null) {
            MaterialGroup group = LanleZoCache.getInstance().getGroupById(albumId);
            bindAlbumInfo(group);
        }

    }

    public void bindAlbumInfo(MaterialGroup group) {
        // The current price is always shown, even when no group was found, with a trailing space
        // appended.
        String nowPrice = PurchaseManager.getInstance().getPriceText(productId);
        nowPriceView.setText(nowPrice + " ");
        if (group != null) {
            String title = StringUtils.formatResource(R.string.free_color_59, LanleZoCache.getInstance().getGroupDisplayName(group));
            titleView.setText(title);
            String iconUrl = ResourceDownloader.resolveUrl(group.groupMaterialImg);
            ImageLoader.display(coverImage, iconUrl);
            // A quantity above 1 shows the total price for that many units next to the price-off
            // badge; for example, quantity 3 asks for the total of 3. A quantity of 1 or less
            // hides both views.
            int quantity = PurchaseManager.getInstance().getQuantity(group.id);
            if (quantity > 1) {
                String oldPrice = PurchaseManager.getInstance().getTotalPriceText(productId, quantity);
                oldPriceView.setText(oldPrice + " ");
                oldPriceView.setVisibility(View.VISIBLE);
                priceOffView.setVisibility(View.VISIBLE);
            } else {
                oldPriceView.setVisibility(View.GONE);
                priceOffView.setVisibility(View.GONE);
            }

        }
    }


}
