/*
 * Builds a vertical list of tappable image banners. Callers collect BannerItem entries with
 * addItem, then inflateView inflates a layout and gives its RecyclerView a vertical
 * LinearLayoutManager and an Adapter over the same items list. The adapter shows each item's
 * drawable. On a tap it throttles rapid clicks, plays a click sound and logs an event with the
 * item's name. It then opens the item's url either as a web link or as an in-app page. Items added
 * after inflateView go into the list the adapter reads, but the adapter is not notified of them.
 */
package com.app.newziyou.views.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import task.LinkOpener;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.UiHelper;

import java.util.ArrayList;

import app.stats.DownloadStats;

public class BannerView {
    public ArrayList<BannerItem> items = new ArrayList<>();
    /**
     * Appends in call order, which is the display order, and returns this so calls chain, e.g. new
     * BannerView().addItem(a).addItem(b).
     */
    public BannerView addItem(BannerItem item) {
        items.add(item);
        return this;
    }

    /**
     * Each call inflates a fresh view and a fresh adapter, but every adapter reads this instance's
     * items list itself rather than a copy.
     */
    public View inflateView(Context context) {
        View view = View.inflate(context,R.layout.zx01367549983,null);
        RecyclerView recyclerView = view.findViewById(R.id.daoliang_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new BannerView.Adapter(items));
        return view;
    }

    /**
     * Lets callers skip inflating the view when nothing was added.
     */
    public boolean hasNoItems() {
        return items.isEmpty();
    }

    public static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final ArrayList<BannerItem> items;

        public Adapter(ArrayList<BannerItem> items) {
            this.items = items;
        }

        /**
         * Skips binding on a null or empty list; otherwise position must be below items.size(),
         * which holds for positions RecyclerView takes from getItemCount.
         */
        public final void bindItem(ItemViewHolder holder, final int position) {
            if (items != null && !items.isEmpty()) {
                holder.bind(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same view type, so onCreateViewHolder ignores viewType and the
            // cast in onBindViewHolder always receives an ItemViewHolder.
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder)holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the activity held by BaseApp rather than the parent's context;
            // attachToRoot is false because RecyclerView adds the row itself.
            View view = LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx0928360416, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    UiHelper.playClickSound();
                    // Position is read at click time rather than captured here, because holders
                    // are recycled across rows; it is -1 while the holder has no position, which
                    // the range check below rejects.
                    int pos = holder.getAdapterPosition();
                    if (items != null && pos >= 0 && pos < items.size()) {
                        BannerItem item = items.get(pos);
                        DownloadStats.logEvent("ADJump",item.name);
                        // Any url containing "http" anywhere goes to openUrl, and anything else,
                        // such as a bare page name, goes to openPage; url must be non-null for
                        // this check.
                        if (item.url.contains("http")) {
                            LinkOpener.openUrl(BaseApp.getActivity(), item.url);
                        } else {
                            LinkOpener.openPage(BaseApp.getActivity(),item.url);
                        }
                    }
                }
            });
            return holder;
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.item_daoliang_iv);
            }

            public void bind(BannerItem item) {
                image.setImageResource(item.imageRes);
            }
        }
    }

    /**
     * One banner: name is the label sent with the click event, imageRes a drawable resource id,
     * url the web link or page target.
     */
    public static class BannerItem {
        public String name;
        public int imageRes;
        public String url;
        public BannerItem(String name,int imageRes,String url) {
            this.name = name;
            this.imageRes = imageRes;
            this.url = url;
        }
    }
}
