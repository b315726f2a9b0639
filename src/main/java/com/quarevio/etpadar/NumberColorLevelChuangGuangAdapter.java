/*
 * A RecyclerView adapter that shows a list of MaterialEntity as level cover cards. An entry whose
 * materialName is "LAST_STEP" shows a placeholder text instead of a card. The click listener is
 * attached once per holder when it is created, and it resolves the row's current adapter position
 * when the click happens. A click is dropped when ClickThrottle reports it as rapid; otherwise it
 * plays the click sound and passes the entity to the ResultCallback set through setListener.
 */
package com.quarevio.etpadar;

import app.ads.ResultCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx971027773Binding;
import com.model.base.BaseApp;
import com.dorratro.view.CoverCardView;
import com.sabe.tada.bean.MaterialEntity;

import app.util.ClickThrottle;
import app.util.UiHelper;

import java.util.List;

public class NumberColorLevelChuangGuangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MaterialEntity> items;

    public NumberColorLevelChuangGuangAdapter(List<MaterialEntity> items) {
        this.items = items;
    }

    public final void bindItem(ItemViewHolder itemViewHolder, int position) {
        // Positions beyond the list end are skipped, so the holder keeps its previous content.
        if (items != null && items.size() > position) {
            itemViewHolder.bind(items.get(position), position);
        }
    }

    public void setItems(List<MaterialEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Zx971027773Binding itemBinding = Zx971027773Binding.inflate(LayoutInflater.from(BaseApp.getActivity()));
        ConstraintLayout root = itemBinding.getRoot();
        ItemViewHolder itemViewHolder = new ItemViewHolder(root);
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The throttle check comes before the sound, so clicks that are dropped stay
                // silent.
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                // The position is read when the click happens, not at bind time. A holder that has
                // been removed or not yet laid out returns -1, which the pos >= 0 check rejects.
                int pos = itemViewHolder.getAdapterPosition();
                if (null != listener && items != null && pos >= 0 && items.size() > pos) {
                    MaterialEntity item = items.get(pos);
                    if (null != item) {
                        listener.onResult(item);
                    }
                }
            }
        });
        return itemViewHolder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public CoverCardView cover;
        public TextView comingSoonText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_card);
            comingSoonText = itemView.findViewById(R.id.tv_coming_soon);
        }

        public void bind(MaterialEntity item, int position) {
            if (null == item) {
                return;
            }
            // "LAST_STEP" marks the placeholder entry. The cover is made INVISIBLE rather than
            // GONE, so it keeps its space and the row stays the same size.
            if ("LAST_STEP".equals(item.materialName)) {
                comingSoonText.setVisibility(View.VISIBLE);
                cover.setVisibility(View.INVISIBLE);
            } else {
                cover.setVisibility(View.VISIBLE);
                // Passes the adapter position as the level index, and null for both size
                // arguments.
                cover.bindLevelWithOptions(position, item,null,null, true);
                // Both branches set the visibility of both views, because a recycled holder may
                // carry the other state from a previous bind.
                comingSoonText.setVisibility(View.GONE);
            }
        }

    }

    public void setListener(ResultCallback<MaterialEntity> listener) {
        this.listener = listener;
    }

    /**
     * Clicks are forwarded only while this is non-null and the position still falls within the
     * current list.
     */
    public ResultCallback<MaterialEntity> listener;

}
