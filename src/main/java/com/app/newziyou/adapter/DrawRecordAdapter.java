/*
 * Lists DrawRecord entries, using a taller layout for wallpaper materials and a square one for
 * everything else. getItemViewType returns TYPE_SPECIAL or TYPE_NORMAL based on
 * UiHelper.isWallpaper, and onCreateViewHolder inflates the matching layout.
 * CategoryViewHolder.bind draws the cover and, when it applies, the star rating. Taps on the row
 * container and on the delete icon each pass a ClickThrottle check, then report the position to a
 * single OnCategoryClickListener and play the click sound.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.views.FreeColorStarView;
import com.app.newziyou.views.ItemCoverView;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.RemoteConfig;
import app.util.UiHelper;

import java.util.List;

public class DrawRecordAdapter extends RecyclerView.Adapter<DrawRecordAdapter.CategoryViewHolder> {
    /**
     * onCreateViewHolder compares the value from getItemViewType against these constants to pick a
     * layout.
     */
    public final int TYPE_NORMAL = 0;
    public final int TYPE_SPECIAL = 1;
    public List<DrawRecord> categories;
    public OnCategoryClickListener listener;

    public DrawRecordAdapter(List<DrawRecord> categories) {
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SPECIAL) {
            view = LayoutInflater.from(BaseApp.app()).inflate(R.layout.zx436718105, parent, false);
        } else {
            view = LayoutInflater.from(BaseApp.app()).inflate(R.layout.zx350146390, parent, false);
        }
        return new CategoryViewHolder(view);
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

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Click handling goes on the container and the delete icon rather than the row root; both
        // capture the position from this bind.
        holder.getContainer().setOnClickListener((v) -> onItemClick(position, v));
        holder.bind(categories.get(position), listener);
        // Delete taps get the same throttle and sound as item taps but call onDeleteClick instead;
        // a new listener object is created on every bind.
        holder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onDeleteClick(position);
                }

                UiHelper.playClickSound();
            }
        });


    }


    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder.itemView: inside this class, itemView means the
         * ItemCoverView found by id, not the row root.
         */
        public final ItemCoverView itemView;
        public final ImageView deleteIcon;
        public final ConstraintLayout container;
        public final FreeColorStarView starView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.category_container);
            // this. is needed because the constructor parameter has the same name; the other three
            // lookups search the parameter, which is the row root.
            this.itemView = itemView.findViewById(R.id.home_item_view);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            starView = itemView.findViewById(R.id.star_view);
        }

        public ConstraintLayout getContainer() {
            return container;
        }


        public ImageView getDeleteIcon() {
            return deleteIcon;
        }

        public void bind(DrawRecord category, OnCategoryClickListener listener) {
            // A null record returns before any view is touched.
            if (category == null) {
                return;
            }


            // Wallpaper covers are requested at 485 by 862, all others at 485 by 485; the same
            // wallpaper test decides the view type.
            if (UiHelper.isWallpaper(category.materialEntity)) {
                itemView.bindAll(category.materialEntity, category, 485, 862, false, true);
            } else {
                itemView.bindAll(category.materialEntity, category, 485, 485, false, true);
            }

            // Stars appear only when the record has at least one star and
            // RemoteConfig.isRatingShown is true; a record with zero stars hides the view.
            if (category.getAllStarCount() > 0 && RemoteConfig.isRatingShown()) {
                starView.setVisibility(View.VISIBLE);
                starView.setStarCount(category);
            } else {
                starView.setVisibility(View.GONE);
            }
        }


    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, so position must be in range; the type depends only on the
        // record's material.
        DrawRecord category = categories.get(position);
        if (UiHelper.isWallpaper(category.materialEntity)) {
            return TYPE_SPECIAL;
        } else {
            return TYPE_NORMAL;
        }
    }
}
