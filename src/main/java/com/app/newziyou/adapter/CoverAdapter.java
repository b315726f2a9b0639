/*
 * Lists the user's saved drawings for one material, with an add tile first. Adapter position 0 is
 * always the add tile, and positions 1 to n map to items[position - 1]. That is why getItemCount
 * adds one to the list size. Each holder is rebound as either the add tile or a drawing card, and
 * it routes cover, delete and add taps to the OnCoverActionListener. Every tap is first filtered
 * by ClickThrottle and then plays the click sound.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawState;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx0393855616Binding;
import com.app.newziyou.views.ItemCoverView;
import com.app.newziyou.views.FreeColorStarView;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import app.util.RemoteConfig;
import app.util.ClickThrottle;
import app.util.UiHelper;

import java.util.ArrayList;

public class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so items the caller adds or removes appear after the next notify.
     */
    public final ArrayList<DrawRecord> items;
    public OnCoverActionListener listener;
    public MaterialEntity owner;
    public DrawState config;

    public CoverAdapter(ArrayList<DrawRecord> items, MaterialEntity owner, DrawState config) {
        this.items = items;
        this.owner = owner;
        this.config = config;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View createBg;
        public final ItemCoverView coverView;
        public final ImageView deleteIcon;
        public final FreeColorStarView starView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.cover_iv);
            createBg = itemView.findViewById(R.id.create_bg);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            starView = itemView.findViewById(R.id.star_view);
        }

        /**
         * Resets every part's visibility because a recycled holder may last have been the add
         * tile.
         */
        public void bind(final MaterialEntity owner, final DrawRecord info, final int index, final int total, final OnCoverActionListener listener) {
            createBg.setVisibility(View.INVISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            coverView.bindAll(owner, info, null, null, false, true);
            coverView.hideFlame();
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClick()) return;
                    if (listener != null) {
                        listener.onCoverClick(owner, info);
                    }
                    UiHelper.playClickSound();
                }
            });
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClick()) return;
                    if (listener != null) {
                        listener.onDeleteClick(owner, info);
                    }
                    UiHelper.playClickSound();
                }
            });
            //显示星级视图
            if (RemoteConfig.isRatingShown() && info != null && info.getAllStarCount() > 0F) {
                starView.setVisibility(View.VISIBLE);
                starView.setStarCount(info);
            } else {
                starView.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the card parts and clears the delete listener, so a holder recycled from a drawing
         * card cannot fire a delete.
         */
        public void bindCreate(final int index, final int total, final OnCoverActionListener listener) {
            coverView.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            deleteIcon.setOnClickListener(null);
            createBg.setVisibility(View.VISIBLE);
            starView.setVisibility(View.GONE);
            createBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClick()) return;
                    if (listener != null) {
                        listener.onAdd(index, total);
                    }
                    UiHelper.playClickSound();
                }
            });
        }
    }

    public final void bindItem(ItemViewHolder viewHolder, int position) {
        //计算总数
        int total = getItemCount() - 1;
        if (position == 0) {
            // The add tile passes the record count and the constant 1000 through to onAdd.
            viewHolder.bindCreate(total, 1000, listener);
        } else {
            // This guard is only reached with an empty list if the count and the list disagree,
            // because an empty list gives a count of 1.
            if (!items.isEmpty()) {
                DrawRecord info = items.get(position - 1);
                // The index argument receives the record count, and the total argument receives
                // 1000.
                viewHolder.bind(owner, info, total, 1000, listener);
            }
        }
    }

    /**
     * 添加点击事件
     */
    public void setListener(OnCoverActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list still yields the single add tile.
        return items != null ? (items.size() + 1) : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) viewHolder, position);
        }
    }

    /**
     * 创建viewholder
     *
     * @param parent
     * @return 创建viewholder
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout, and the view type is ignored.
        Zx0393855616Binding binding = Zx0393855616Binding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false);
        return new ItemViewHolder(binding.getRoot());
    }

    public interface OnCoverActionListener {
        void onAdd(int index, int total);

        void onCoverClick(MaterialEntity owner, DrawRecord info);

        void onDeleteClick(MaterialEntity owner, DrawRecord info);
    }
}
