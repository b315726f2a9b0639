/*
 * A RecyclerView adapter that shows a list of MaterialEntity as cover cards of a single view type.
 * Each click passes the clicked entity to an OnItemClickListener. The grey state lives in each
 * entity's showGrey field. setGrey, clearGreyById and clearGreyStates change that field in place
 * and then ask for the affected rows to be rebound. setItems swaps in a new list and refreshes
 * every row.
 */
package com.quarevio.etpadar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx0770821980Binding;
import com.model.base.BaseApp;
import com.dorratro.view.CoverCardView;
import com.sabe.tada.bean.MaterialEntity;

import app.util.DensityUtil;

import java.util.List;

public class NumberColorCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MaterialEntity> items;

    public NumberColorCreateAdapter(List<MaterialEntity> items) {
        this.items = items;
    }

    public final void bindItem(ItemViewHolder itemViewHolder, int position) {
        // Out-of-range positions are skipped silently, which leaves the holder showing whatever it
        // was last bound to.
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
        // A null or empty list both give 0 rows, so the other methods can treat the two cases
        // alike.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
            // A new listener is attached on every bind and captures the position from bind time.
            // The click handler re-checks that position against the current list, because setItems
            // may have replaced the list with a shorter one since then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items != null && position < items.size()) {
                        if (null != listener) {
                            listener.onItemClick(items.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets showGrey on every entity. It refreshes all rows, and only does so when there is at
     * least one item.
     */
    public void clearGreyStates() {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).showGrey = false;
            }
            notifyDataSetChanged();
        }
    }

    public void clearGreyById(String id) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(id)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            MaterialEntity item = items.get(i);
            // Compares the string form of the entity id with the given text, so an id of 42
            // matches "42". Only the first match is cleared and rebound.
            if ((""+item.id).equals(id)) {
                item.showGrey = false;
                position = i;
                break;
            }
        }
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    public void setGrey(MaterialEntity item) {
        if (item == null) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        // indexOf finds the entity through equals. The flag is set only when the entity is in the
        // current list; otherwise nothing changes.
        int index = items.indexOf(item);
        if (index != -1) {
            item.showGrey = true;
            notifyItemChanged(index);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with an inflater taken from BaseApp.getActivity() and with no parent, so the
        // layout parameters of the parent RecyclerView are not applied at inflation.
        Zx0770821980Binding itemBinding = Zx0770821980Binding.inflate(LayoutInflater.from(BaseApp.getActivity()));
        ConstraintLayout root = itemBinding.getRoot();
        ItemViewHolder itemViewHolder = new ItemViewHolder(root);
        return itemViewHolder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public CoverCardView cover;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.corverview);

        }

        public void bind(MaterialEntity item, int position) {
            if (null == item) {
                return;
            }
            // Binds every card with level 0 and a 70 by 70 dp2px size, whatever the row position
            // is.
            cover.bindLevelWithOptions(0,item,DensityUtil.dp2px(70f), DensityUtil.dp2px(70f), true);
            // Only a colorStatus of 1 adds the locked display. Recycled holders have no branch
            // that removes it again.
            if (item.colorStatus == 1) {
                cover.showLocked(item);
            }
           cover.hideInfo(false);
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This stays null until setListener is called; until then, clicks are ignored.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MaterialEntity box);
    }

}
