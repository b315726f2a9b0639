/*
 * Lets the user choose one powder from a list of icons. Each bind compares the item's name with
 * the powder AppConfig currently reports as selected. It then shows the selected or normal icon
 * and the highlight to match, and a tap on an unselected icon reports it through
 * OnShapeSelectListener. The adapter never changes the selection itself, so the highlight moves
 * only when the rows are rebound after AppConfig changes.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderInfo;
import com.app.newziyou.databinding.Zx01361667431Binding;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.UiHelper;

import java.util.ArrayList;

import app.assets.AppConfig;

public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<PowderInfo> items;
    public OnShapeSelectListener listener;

    public ShapeAdapter(ArrayList<PowderInfo> items) {
        this.items = items;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View selectBg;
        public final ImageView iconView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            selectBg = itemView.findViewById(R.id.shape_item_select_bg);
            iconView = itemView.findViewById(R.id.shape_item_iv);
        }

        public void bind(final int position, PowderInfo item, final OnShapeSelectListener listener) {
            // Items are matched by name, so two powders with the same name would both show as
            // selected.
            boolean selected = AppConfig.getInstance().getSelectedPowder().name.equals(item.name);
            if (selected) {
                selectBg.setVisibility(View.VISIBLE);
                iconView.setImageResource(item.iconSelectRID);
            } else {
                // INVISIBLE rather than GONE, so the row keeps the same size whether it is
                // selected or not.
                selectBg.setVisibility(View.INVISIBLE);
                iconView.setImageResource(item.iconNormalRID);
            }
            // The selected flag on the view lets the click handler ignore taps on the current
            // choice.
            iconView.setSelected(selected);

            // The tapped item is read back from the tag, so the click handler reports the item
            // bound to the view when it is tapped.
            iconView.setTag(item);

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClick()) return;
                    // Taps on the current choice do nothing, but they still play the click sound.
                    if (!v.isSelected()) {
                        listener.onSelect(position, (PowderInfo) v.getTag());
                    }

                    UiHelper.playClickSound();
                }
            });
        }
    }

    public final void bindItem(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(position, items.get(position), listener);
    }

    /**
     * 添加点击事件
     */
    public void setListener(OnShapeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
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
        Zx01361667431Binding binding = Zx01361667431Binding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false);
        return new ItemViewHolder(binding.getRoot());
    }

    public interface OnShapeSelectListener {
        void onSelect(int index, PowderInfo selectInfo);
    }
}
