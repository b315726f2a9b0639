/*
 * Shows MaterialGroup albums in a RecyclerView, with the same row layout for every album.
 * onBindViewHolder passes each album to AlbumViewHolder.bind. bind fills the cover, title and item
 * count, then sets the price area and the Lottie view from PurchaseManager, FreeColorStore and
 * RemoteConfig. A tap is dropped when ClickThrottle.isRapidClick returns true; otherwise it
 * reaches the OnAlbumClickListener, if one is set, and the click sound plays. The albums list and
 * the listener are public fields, and bind reads them directly.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.views.SafeLottieView;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialGroup;

import app.util.ClickThrottle;
import app.util.ImageLoader;
import app.util.RemoteConfig;
import app.util.ResourceDownloader;
import app.util.UiHelper;

import app.lanlezo.LanleZoCache;
import app.assets.FreeColorStore;
import app.assets.PurchaseManager;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * May be null; getItemCount then reports zero, so no row is bound.
     */
    public List<MaterialGroup> albums;
    public OnAlbumClickListener listener;

    public AlbumAdapter(List<MaterialGroup> albums) {
        this.albums = albums;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context from BaseApp, not the parent's context;
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(BaseApp.app()).inflate(R.layout.zx1054557113, parent, false);
        return new AlbumViewHolder(view);
    }

    /**
     * When ClickThrottle.isRapidClick returns true, this returns before both the listener and the
     * sound.
     */
    private void onItemClick(int position, MaterialGroup album, View v1) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onAlbumClick(position, album);
        }

        UiHelper.playClickSound();
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MaterialGroup album = albums.get(position);
        // The lambda captures position and album as they were at this bind, so a tap reports that
        // index until the row is bound again.
        holder.itemView.setOnClickListener((v) -> onItemClick(position, album, v));
        holder.bind(album);
    }


    public void setOnItemClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has one view type, so onCreateViewHolder always inflates the same layout.
        return 1;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public final ImageView coverImage;
        public final TextView titleText;
        public final TextView countText;
        public final TextView priceText;
        public final View priceLabel;
        public final ImageView priceIcon;
        public final View priceLayout;
        public final SafeLottieView lottieView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.album_cover_iv);
            titleText = itemView.findViewById(R.id.album_title_tv);
            countText = itemView.findViewById(R.id.album_count_tv);
            priceText = itemView.findViewById(R.id.album_price_tv);
            priceLabel = itemView.findViewById(R.id.album_price_label);
            priceIcon = itemView.findViewById(R.id.album_price_icon);
            priceLayout = itemView.findViewById(R.id.album_price_ll);
            lottieView = itemView.findViewById(R.id.album_cover_lottie);
        }

        /**
         * Holders are recycled, so bind sets the visibility of each price and animation view on
         * every call; otherwise a value from the album shown earlier would remain.
         */
        public void bind(MaterialGroup album) {
            String url = ResourceDownloader.resolveUrl(album.groupMaterialImg);
            ImageLoader.display(coverImage, url);
            String title = LanleZoCache.getInstance().getGroupDisplayName(album);
            titleText.setText(title);
            // A null material list shows "0" rather than failing.
            if (album.materialInfoDOList != null) {
                countText.setText(album.materialInfoDOList.size() + "");
            } else {
                countText.setText("0");
            }
            // The multi-quantity label starts hidden and is turned on further down only when the
            // quantity is 2 or more.
            priceLabel.setVisibility(View.GONE);
            String skuId = PurchaseManager.getInstance().getProductIdByCode(album.id);
            boolean isOpenPark = RemoteConfig.isEnabledAlways();
            // The price area appears only when the album maps to a non-empty product id and
            // isOpenPark is true; for example, an album with no product id takes the final else
            // branch and hides it.
            if (!TextUtils.isEmpty(skuId) && isOpenPark) {
                String priceStr = PurchaseManager.getInstance().getPriceText(skuId);
                //价格尚未加载时隐藏价格区域
                if ("loading...".equals(priceStr)) {
                    priceLayout.setVisibility(View.GONE);
                } else {
                    // Once a price has loaded, a sku that FreeColorStore does not report as
                    // available shows its price, the quantity label when needed and one icon; an
                    // available sku hides the price and shows the other icon.
                    priceLayout.setVisibility(View.VISIBLE);
                    boolean isUnlock = FreeColorStore.getInstance().isSkuAvailable(skuId);
                    if (!isUnlock) {
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText(priceStr);
                        int quantity = PurchaseManager.getInstance().getQuantity(album.id);
                        if (quantity > 1) {
                            priceLabel.setVisibility(View.VISIBLE);
                        }
                        priceIcon.setImageResource(R.mipmap.zx1714507678);
                    } else {
                        priceText.setVisibility(View.GONE);
                        priceIcon.setImageResource(R.mipmap.zx1979541303);
                    }
                }
            } else {
                priceLayout.setVisibility(View.GONE);
            }

            // Uses the same product-id check as the price area, but a separate remote switch.
            if (!TextUtils.isEmpty(skuId) && RemoteConfig.isAlbumLottieOpen()) {
                lottieView.setVisibility(View.VISIBLE);
                // Only ids 524, 526 and 525 choose an animation file here; for any other id, no
                // setAnimation call is made before playAnimation.
                if (album.id == 524) {
                    lottieView.setAnimation("lottile/snow.json");
                } else if (album.id == 526) {
                    lottieView.setAnimation("lottile/confetti.json");
                } else if (album.id == 525) {
                    lottieView.setAnimation("lottile/petal.json");
                }
                lottieView.playAnimation();
            } else {
                lottieView.setVisibility(View.GONE);
                // Stops a running animation so that a hidden, recycled row does not keep
                // animating.
                if (lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
            }
        }


    }

    /**
     * Receives the position and album captured at bind time, after a tap passes the throttle
     * check.
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(int position, MaterialGroup album);
    }

}
