/*
 * Shows MaterialEntity items as cover tiles, with wallpaper items in a taller layout and the rest
 * in a square one. For each item, the holder looks up the latest DrawRecord in FreeColorStore and
 * passes both the item and the record to ItemCoverView.bindAll. It then shows stars when that
 * record has any and updates the new badge. Taps go through a ClickThrottle check to
 * OnHomeItemClickListener; long presses are wired only while Logger.debugEnabled is true.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.task.Logger;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.views.FreeColorStarView;
import com.app.newziyou.views.ItemCoverView;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import app.util.ClickThrottle;
import app.util.RemoteConfig;
import app.util.UiHelper;

import app.assets.FreeColorStore;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.HomeViewHolder> {
    public final int TYPE_NORMAL = 0;
    public final int TYPE_SPECIAL = 1;

    public List<MaterialEntity> items;
    public OnHomeItemClickListener listener;

    public MaterialAdapter(List<MaterialEntity> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SPECIAL) {
            view = LayoutInflater.from(BaseApp.app()).inflate(R.layout.zx1445941819, parent, false);
        } else {
            view = LayoutInflater.from(BaseApp.app()).inflate(R.layout.zx01889717181, parent, false);
        }
        return new HomeViewHolder(view);
    }

    private void onItemClick(int position, View v) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(position);
        }

        UiHelper.playClickSound();
    }

    /**
     * Always returns true, even when throttled, so the long press is consumed and no ordinary
     * click follows it.
     */
    private boolean onItemLongClick(int position, View v1) {
        if (ClickThrottle.isRapidClick()) {
            return true;
        }
        if (listener != null) {
            listener.onItemLongClick(position);
        }
        return true;
    }


    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
        // Long-press handling is attached only in debug mode; otherwise this adapter sets no
        // long-click listener.
        if (Logger.debugEnabled) {
            holder.itemView.setOnLongClickListener((v1) -> onItemLongClick(position, v1));
        }
        holder.bind(items.get(position));
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder.itemView with the ItemCoverView whose id is
         * home_item_view. As a result, the listeners set through holder.itemView in
         * onBindViewHolder go on that cover view, not on the row root.
         */
        public final ItemCoverView itemView;
        public final FreeColorStarView starView;

        public HomeViewHolder(@NonNull View view) {
            super(view);
            itemView = view.findViewById(R.id.home_item_view);
            starView = view.findViewById(R.id.star_view);
        }


        public void bind(MaterialEntity material) {
            FreeColorStore store = FreeColorStore.getInstance();
            // Null when the store has no record for this material; bindAll receives it as is, and
            // the star check below tests for null first.
            DrawRecord dTimes = store.getLatestDrawRecord(material);

            if (UiHelper.isWallpaper(material)) {
                itemView.bindAll(material, dTimes, 485, 862, false, true);
            } else {
                itemView.bindAll(material, dTimes, 485, 485, false, true);
            }


            // For example, a record whose total star count is 0 keeps the star view hidden even
            // when ratings are enabled.
            if (dTimes != null && dTimes.getAllStarCount() > 0 && RemoteConfig.isRatingShown()) {
                starView.setVisibility(View.VISIBLE);
                starView.setStarCount(dTimes);
            } else {
                starView.setVisibility(View.GONE);
            }

            itemView.updateNewBadge(material);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the layout only from whether the material is a wallpaper; the same test picks
        // the 485 by 862 size in bind.
        MaterialEntity material = items.get(position);
        if (UiHelper.isWallpaper(material)) {
            return TYPE_SPECIAL;
        } else {
            return TYPE_NORMAL;
        }
    }


    public void setListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnHomeItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

}
