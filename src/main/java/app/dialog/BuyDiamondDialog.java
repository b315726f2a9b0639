/*
 * Shows a full-screen dialog that asks the user to spend a fixed number of diamonds to unlock a
 * material, and shows the price on screen. The static show builds the dialog from the current
 * activity and the item's unlockNumber. It attaches a result callback and an ItemViewBinder that
 * draws the item's cover, then shows the dialog. onCreate inflates the binding and wires the
 * buttons through setupListeners; only then does it run the binder, so the binder touches views
 * that already exist. Tapping buy calls purchase, which checks the wallet balance and either
 * dismisses and reports the price or asks for a rewarded ad.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx0257594423Binding;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import app.ads.ResultCallback;
import app.assets.DiamondWallet;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.NavRouter;
import app.util.ResourceDownloader;
import app.util.UiHelper;

import app.analytics.Analytics;

public class BuyDiamondDialog extends BaseDialog {

    /**
     * Price in diamonds, fixed at construction; purchase compares it with the wallet balance and
     * setupListeners shows it in the buy text.
     */
    public final int requiredAmount;
    /**
     * Receives requiredAmount once a purchase passes the balance check; when null, a successful
     * purchase just closes the dialog.
     */
    public ResultCallback<Integer> callback;
    /**
     * Called once at the end of onCreate with the cover card and image; when null, the cover is
     * left as the layout defines it.
     */
    public ItemViewBinder listener;
    public Zx0257594423Binding binding;

    public BuyDiamondDialog(@NonNull Context context, int cost) {
        super(context);
        this.requiredAmount = cost;
    }

    /**
     * A balance equal to the price is enough, so a price of 30 with 30 diamonds succeeds. Nothing
     * here deducts diamonds; only the callback learns the price. With too few diamonds the dialog
     * stays open, a toast is shown and NavRouter is asked for a rewarded ad with a null callback.
     */
    public final void purchase() {
        int currentDiamonds = DiamondWallet.getInstance().getDiamondCount();
        if (requiredAmount <= currentDiamonds) {
            // Dismiss comes before the callback, so the callback runs after the dialog has started
            // closing.
            dismiss();
            if (callback != null) {
                callback.onResult(requiredAmount);
            }
        } else {
            ToastUtil.getInstance().showShort(getContext(), R.string.free_color_303);
            NavRouter.showRewardAd(null);
        }
    }

    /**
     * Must run after onCreate has inflated binding, because every listener and the price text here
     * go through it.
     */
    public final void setupListeners() {
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three buttons drops taps that ClickThrottle reports as rapid, so a
                // quick double tap on buy does not run purchase twice.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        binding.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                purchase();
            }
        });
        binding.buyCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                dismiss();
            }
        });
        binding.buyDiamTv.setText("" + requiredAmount);
    }

    public void setCallback(ResultCallback<Integer> cb) {
        this.callback = cb;
    }

    public void setListener(ItemViewBinder listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx0257594423Binding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logPage("buyDiamDialog");
        setupListeners();
        // Runs after setContentView so the binder gets attached views to size and fill.
        if (listener != null) {
            listener.bind(binding.buyCenterCoverCv, binding.buyCenterCoverIv);
        }
    }

    public interface ItemViewBinder {
        void bind(CardView frameLayout, ImageView imageView);
    }

    /**
     * With no activity, or one that is finishing, this returns without showing anything, and the
     * callback is never called.
     */
    public static void show(MaterialEntity item, ResultCallback<Integer> cb) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        BuyDiamondDialog buyDiamondDialog = new BuyDiamondDialog(BaseApp.getActivity(), item.unlockNumber);
        buyDiamondDialog.setCallback(cb);
        buyDiamondDialog.setListener(new ItemViewBinder() {
            @Override
            public void bind(CardView frameLayout, ImageView imageView) {
                // For wallpaper items the card gets ratio w,1.4:1, which ConstraintLayout reads as
                // width derived from height at 1.4 to 1; a card 200 px tall becomes 280 px wide.
                if (UiHelper.isWallpaper(item)) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                    layoutParams.dimensionRatio = "w,1.4:1";
                    frameLayout.setLayoutParams(layoutParams);
                }
                // The image address is first resolved from sourceImg through ResourceDownloader,
                // then loaded into the cover image.
                UiHelper.loadImage(item, ResourceDownloader.resolveUrl(item.sourceImg), imageView);
            }
        });
        buyDiamondDialog.show();
    }
}
