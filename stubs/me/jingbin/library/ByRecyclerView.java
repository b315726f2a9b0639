package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Stand-in for ByRecyclerView (com.github.youlookwhat:ByRecyclerView, not served): a RecyclerView whose
 * adapter gets a load-more item and a footer view appended; scrolling to the end calls the load-more listener.
 */
public class ByRecyclerView extends RecyclerView {
    public static final int TYPE_LOAD_MORE = -1001;
    public static final int TYPE_FOOTER = -1002;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public OnLoadMoreListener loadMoreListener;
    public boolean loadMoreEnabled;
    public boolean footViewEnabled;
    public boolean loading;
    public BaseLoadMore loadingMoreView;
    public View footerView;
    public WrapAdapter wrapAdapter;

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ByRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingMoreView(BaseLoadMore view) {
        loadingMoreView = view;
    }

    public void setFootViewEnabled(boolean enabled) {
        footViewEnabled = enabled;
        refresh();
    }

    public void addFooterView(int layoutResId) {
        footerView = LayoutInflater.from(getContext()).inflate(layoutResId, null, false);
        refresh();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loading = false;
        }
        refresh();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        setLoadMoreEnabled(true);
    }

    public void loadMoreComplete() {
        loading = false;
        if (loadingMoreView != null) {
            loadingMoreView.setState(BaseLoadMore.STATE_COMPLETE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && !loading && loadMoreListener != null
                && !canScrollVertically(1)) {
            loading = true;
            if (loadingMoreView != null) {
                loadingMoreView.setState(BaseLoadMore.STATE_LOADING);
            }
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public final void refresh() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public final boolean hasLoadMore() {
        return loadMoreEnabled && loadingMoreView != null;
    }

    public final boolean hasFooter() {
        return footViewEnabled && footerView != null;
    }

    public class WrapAdapter extends Adapter<ViewHolder> {
        public final Adapter<ViewHolder> inner;

        public WrapAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasLoadMore() ? 1 : 0) + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            if (position < count) {
                return inner.getItemViewType(position);
            }
            return position == count && hasLoadMore() ? TYPE_LOAD_MORE : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TYPE_LOAD_MORE && viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View view = viewType == TYPE_LOAD_MORE ? loadingMoreView : footerView;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
