package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for AdMob's banner AdView: an empty view of its AdSize; loadAd reports the no-fill error to its AdListener. */
public class AdView extends FrameLayout {
    String adUnitId;
    AdSize adSize;
    AdListener adListener;
    OnPaidEventListener paidEventListener;
    ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the real AdView, a second call doesn't throw IllegalStateException.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Also settable more than once here, unlike the real AdView.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : (int) (adSize.getWidth() * density), adSize == null ? 0 : (int) (adSize.getHeight() * density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.noFill(new AdLoadCallback<AdView>() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
        paidEventListener = null;
    }
}
