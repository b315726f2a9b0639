/*
 * Sells access to one picture in two ways: a store purchase of a fixed product id that is gated by
 * a math question, or a diamond payment of the wallet's reward amount. The two paths unlock
 * different things. The store path marks the fixed product as bought and posts an UnlockEvent for
 * it. The diamond path only records the picture's id as video-unlocked. onCreate wires the
 * buttons, loads the picture's image, starts a looping finger shake and fills in the current and
 * old prices. Both paths close the dialog and then report true to resultCallback.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.animation.ObjectAnimator;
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
import com.sabe.tada.bean.MaterialEntity;

import org.greenrobot.eventbus.EventBus;

import app.ads.ResultCallback;
import app.analytics.Analytics;
import app.assets.DiamondWallet;
import app.assets.FreeColorStore;
import app.assets.PurchaseManager;
import app.callback.EventTracker;
import config.AppConfig;
import app.core.PayManager;
import data.UnlockEvent;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.NavRouter;
import app.util.ResourceDownloader;
import app.util.UiHelper;

public class BuyPictureDialog extends BaseDialog {
    public final ResultCallback<Boolean> resultCallback;
    public Context context;
    public TextView nowPriceView;
    public TextView oldPriceView;
    public TextView diamondText;
    /**
     * May be null. In that case the diamond button gets no text, image or click handler, and
     * diamondText stays unset.
     */
    public final MaterialEntity picture;

    public BuyPictureDialog(@NonNull Context context, MaterialEntity picture, ResultCallback<Boolean> resultCallback) {
        super(context);
        this.context = context;
        this.picture = picture;
        this.resultCallback = resultCallback;
    }

    /**
     * Shown only on a current, non-finishing activity. While the fixed product's price is loading,
     * the dialog appears only if the store check reports that product as purchased; otherwise it
     * appears at once.
     */
    public static void showBuyPictureDialog(MaterialEntity picture, ResultCallback<Boolean> resultCallback) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            if (PurchaseManager.getInstance().isPriceLoading("art.games.color.princess.coloring.allpictures")) {
                GooglePayStore.checkPurchased("art.games.color.princess.coloring.allpictures", new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (result != null && result) {
                            new BuyPictureDialog(BaseApp.getActivity(), picture, resultCallback).show();
                        }
                    }
                });
            } else {
                new BuyPictureDialog(BaseApp.getActivity(), picture, resultCallback).show();
            }
        }
    }

    /**
     * The argument is the diamond price. When it is affordable, the dialog closes, the diamonds
     * are charged with the picture attached, and the picture's id, as a string, is recorded as
     * video-unlocked; no UnlockEvent is posted on this path. Otherwise a toast and a reward ad
     * follow. After the ad, the label is recolored: white when the balance now covers the price,
     * grey when it does not.
     */
    public final void tryBuy(int rewardAmount) {
        if (rewardAmount <= DiamondWallet.getInstance().getDiamondCount()) {
            dismiss();
            DiamondWallet.getInstance().spendDiamonds(rewardAmount, "buyPic", picture);
            FreeColorStore.getInstance().markVideoUnlocked("" + picture.id);
            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
        } else {
            ToastUtil.getInstance().showShort(getContext(), R.string.free_color_303);
            NavRouter.showRewardAd(new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer type) {
                    if (rewardAmount > DiamondWallet.getInstance().getDiamondCount()) {
                        diamondText.setTextColor(Color.parseColor("#D8D8D8"));
                    } else {
                        diamondText.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            });
        }
    }

    /**
     * Rocks the view through the rotation keyframes 0, -6, 0, 6, 0, -6, 0 degrees over 1200 ms,
     * then restarts from 0 without end. The caller must start the animator, and nothing in this
     * class stops it.
     */
    public ObjectAnimator createShakeAnimator(View view) {
        float[] delta = {0, -6, 0, 6, 0, -6, 0};
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", delta);
        objectAnimator.setDuration(1200);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        return objectAnimator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx172299979);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logEvent("pay_album_dialog");
        // The order matters here: initClickListeners finds the price views and updatePrices writes
        // to them, so updatePrices must run last.
        initClickListeners();
        initDiamondButton();
        updatePrices();
    }

    public void checkAndPay() {
        MathQuestionDialog.showDialog(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                if (success) {
                    payForPicture();
                }
            }
        });
    }

    /**
     * Unlike the diamond path, success here posts an UnlockEvent and marks the fixed product
     * bought, then closes the dialog and shows the success dialog. onLog shows a short toast and
     * leaves the dialog open.
     */
    public void payForPicture() {
        PayManager.getInstance().payOrder("art.games.color.princess.coloring.allpictures", new EventTracker() {
            @Override
            public void onTrack(String productId, String transId) {
                EventBus.getDefault().post(new UnlockEvent("art.games.color.princess.coloring.allpictures"));
                FreeColorStore.getInstance().markSkuPurchased("art.games.color.princess.coloring.allpictures");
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
        if (picture == null) {
            return;
        }
        diamondText = findViewById(R.id.buy_diam_tv);
        // No multiplier applies here. The label and the click both use the reward amount read once
        // at build time, and the label is greyed when that amount exceeds the current balance.
        final int rewardAmount = DiamondWallet.getInstance().getRewardAmount();
        diamondText.setText(rewardAmount + "");
        if (rewardAmount > DiamondWallet.getInstance().getDiamondCount()) {
            diamondText.setTextColor(Color.parseColor("#D8D8D8"));
        }
        ImageView onlyBuy = findViewById(R.id.buy_center_cover_iv);
        // The cover image is loaded from the picture's source image, resolved to a full URL.
        UiHelper.loadImage(picture, ResourceDownloader.resolveUrl(picture.sourceImg), onlyBuy);
        findViewById(R.id.buy_diam_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;

                tryBuy(rewardAmount);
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

        // The finger view is cast to ImageView, but startFingerAnimation only needs a View.
        startFingerAnimation((ImageView) findViewById(R.id.iv_finger));
    }

    /**
     * Skipped when AppConfig turns animations off or the finger view is missing. The start is
     * posted to the view's queue so that it runs after layout, and it is dropped if the dialog has
     * been dismissed by then.
     */
    public void startFingerAnimation(final View view) {
        if (!AppConfig.animEnabled) {
            return;
        }
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    createShakeAnimator(view).start();
                }
            }
        });
    }

    /**
     * The old price is the total for two units, so the strike-through figure is always the
     * two-unit total shown beside the single price. A trailing space is appended to each price.
     */
    public void updatePrices() {
        String nowPrice = PurchaseManager.getInstance().getPriceText("art.games.color.princess.coloring.allpictures");
        nowPriceView.setText(nowPrice + " ");
        String oldPrice = PurchaseManager.getInstance().getTotalPriceText("art.games.color.princess.coloring.allpictures", 2);
        oldPriceView.setText(oldPrice + " ");
    }

}
