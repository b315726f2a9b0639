/*
 * Shows seal shapes as a single-choice list. A tap calls selectItem, which sets hadChoosed on
 * exactly the tapped entry, redraws every row and passes that entry to the ResultCallback. Each
 * row's highlight is drawn only from its entry's hadChoosed flag, so the flags on the items are
 * the shared selection state.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.SealShapeInfo;
import com.model.base.BaseApp;

import app.util.ImageLoader;
import app.util.ClickThrottle;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import app.ads.ResultCallback;

public class SealShapeAdapter extends RecyclerView.Adapter<SealShapeAdapter.ViewHolder> {

    public ResultCallback<SealShapeInfo> listener;
    public List<SealShapeInfo> items = new ArrayList<>();

    public SealShapeAdapter(List<SealShapeInfo> items) {
        // Keeps the caller's list itself, so replaceItems later clears and refills that same list.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A row beyond the list is left unbound, but it still gets a click handler.
        if (items != null && items.size() > position) {
            holder.bind(items.get(position));
        }

        // The position is captured when the row is bound, so a tap selects the index the row had
        // at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                selectItem(position);
                UiHelper.playClickSound();
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx0290021053, parent, false)
        );
    }

    public void setListener(ResultCallback<SealShapeInfo> listener) {
        this.listener = listener;
    }

    /**
     * For example, index 2 in four items marks item 2 and unmarks items 0, 1 and 3. An index
     * outside the list unmarks every item and sends no callback.
     */
    public void selectItem(int index) {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                SealShapeInfo info = items.get(i);
                if (i == index) {
                    info.hadChoosed = true;
                } else {
                    info.hadChoosed = false;
                }
            }
            // Redraws all rows so the previous choice loses its highlight.
            notifyDataSetChanged();

            if (items != null && items.size() > index) {
                SealShapeInfo info = items.get(index);
                if (listener != null) listener.onResult(info);
            }
        }
    }

    public void replaceItems(List<SealShapeInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View background;
        public final ImageView checkIcon;
        public final ImageView resourceIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.com_bg2);
            checkIcon = itemView.findViewById(R.id.iv_choose_status);
            resourceIcon = itemView.findViewById(R.id.iv_resource);
        }

        public void bind(SealShapeInfo info) {
            // The background and the check mark always share visibility, so together they form the
            // selection highlight.
            if (info.hadChoosed) {
                background.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                background.setVisibility(View.GONE);
                checkIcon.setVisibility(View.GONE);
            }

            ImageLoader.displayDefault(resourceIcon, info.sealSmallIconePath);
        }
    }
}
