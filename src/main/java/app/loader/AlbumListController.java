/*
 * Drives a two-column staggered grid of MaterialEntity items with a load-more footer.
 * bindRecyclerView must run first: it creates the list, adapter and layout manager and hides the
 * view at alpha 0. Data then arrives in one of three ways: restoreItems replaces the list,
 * reapplies a scroll state from saveState and fades the view in; replaceItems swaps the data
 * without animation; appendItems adds later pages. Tapping an item sends it to NavRouter together
 * with the category id and the current list size.
 */
package app.loader;

import android.animation.ObjectAnimator;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.task.Logger;

import com.app.newziyou.adapter.MaterialAdapter;
import com.app.newziyou.views.LoadMoreRecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.app.newziyou.views.TopSpacingDecoration;
import com.sabe.tada.bean.MaterialEntity;

import app.util.DensityUtil;
import app.util.NavRouter;
import app.util.ResourceDownloader;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

/**
 * 专辑列表控制器
 */
public class AlbumListController {

    /** 管理的物品列表 */
    public ArrayList<MaterialEntity> items;
    /** 数据适配器 */
    public MaterialAdapter adapter;
    /** 列表视图 */
    public LoadMoreRecyclerView recyclerView;
    /** 正在加载 */
    public boolean loading = false;
    /**
     * Null until bindRecyclerView runs; restoreItems, replaceItems and saveState test it to tell
     * whether the view is bound.
     */
    public StaggeredGridLayoutManager layoutManager;
    public final String categoryId;
    public final String categoryName;

    /**
     * 创建列表控制器
     */
    public AlbumListController(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRelease() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    /**
     * 替换全部列表内容，恢复滚动位置状态，播放渐显动画
     */
    public boolean restoreItems(List<MaterialEntity> newItems, Parcelable state) {
        // bindRecyclerView is the only method that sets these three fields. Before it runs, the
        // call leaves the items untouched and returns false.
        if (recyclerView != null && adapter != null && layoutManager != null) {
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            // The saved state is applied after the adapter learns of the new data. A null state
            // leaves the scroll position alone.
            if (state != null) {
                layoutManager.onRestoreInstanceState(state);
            }
            // Fades the view from the alpha 0 set in bindRecyclerView to fully visible. It waits
            // 200 ms and then runs for 300 ms, so it finishes 500 ms after the call.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0F, 1.0F);
            alphaAnim.setDuration(300L);
            alphaAnim.setStartDelay(200L);
            alphaAnim.start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加更多数据
     */
    public void appendItems(List<MaterialEntity> newItems) {
        // Runs first on every path, so the load-more footer finishes even when the page is empty.
        // bindRecyclerView must have run, because recyclerView, items and adapter are used without
        // null checks.
        recyclerView.loadMoreComplete();
        // An empty page adds nothing and skips the adapter refresh.
        if (!newItems.isEmpty()) {
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 替换全部列表内容
     */
    public boolean replaceItems(List<MaterialEntity> newItems) {
        // Uses the same guard and in-place refill as restoreItems, but applies no saved state and
        // no fade. A view still at alpha 0 stays hidden after this call.
        if (recyclerView != null && adapter != null && layoutManager != null) {
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /** 获取 物品列表 */
    public static ArrayList getItems(AlbumListController controller) {
        // Static accessor used by the click listener. It returns the raw list, so callers cast
        // each element to MaterialEntity.
        return controller.items;
    }

    /** 获取 分类ID */
    public static String getCategoryId(AlbumListController controller) {
        return controller.categoryId;
    }

    /** 保存 列表视图 状态 */
    public Parcelable saveState() {
        // Returns null before bindRecyclerView runs; a non-null result can be passed back to
        // restoreItems.
        return layoutManager != null ? layoutManager.onSaveInstanceState() : null;
    }

    /**
     * 绑定 RecyclerView，初始化适配器和点击监听器
     */
    public void bindRecyclerView(LoadMoreRecyclerView rv) {
        recyclerView = rv;
        recyclerView.setAlpha(0f);
        // A fresh list replaces any earlier one, so binding again drops the items held for the
        // previous view.
        items = new ArrayList<>();
        adapter = new MaterialAdapter(items);
        // Two spans with vertical orientation (the value 1).
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TopSpacingDecoration(
                DensityUtil.dp2px(1.0F)));

        adapter.setListener(new MaterialAdapter.OnHomeItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Positions at or past the current size are ignored; this covers taps that arrive
                // after the list has shrunk.
                if (pos < getItems(AlbumListController.this).size()) {
                    NavRouter.tryUnlockPicture((MaterialEntity) getItems(AlbumListController.this).get(pos),
                            getCategoryId(AlbumListController.this),
                            getItems(AlbumListController.this).size());
                }
            }

            @Override
            public void onItemLongClick(int pos) {
                if (pos < getItems(AlbumListController.this).size()) {
                    MaterialEntity item = (MaterialEntity) getItems(AlbumListController.this).get(pos);
                    // A long press only logs the resolved source image and source URL for
                    // debugging; it does not navigate.
                    Logger.logDebugApp("封面地址：" + ResourceDownloader.resolveUrl(item.sourceImg)
                            + "\nzip地址：" + ResourceDownloader.resolveUrl(item.sourceUrl));
                }
            }
        });
    }

    /**
     * 设置 加载更多 回调，null 时禁用加载更多
     */
    public void setOnLoadMoreListener(ByRecyclerView.OnLoadMoreListener listener) {
        // A null listener turns load-more off instead of clearing the callback. Both branches need
        // bindRecyclerView to have run.
        if (listener == null) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setOnLoadMoreListener(listener);
        }
    }

    public boolean isEmpty() {
        // Also true before bindRecyclerView runs, while items is still null.
        return items == null || items.isEmpty();
    }

    /** 通知适配器刷新 */
    public void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** 刷新 项 */
    public void refreshItem(MaterialEntity item) {
        if (adapter != null && items != null && !items.isEmpty() && item != null) {
            // indexOf matches by equals and finds only the first match. An item that is not in the
            // list causes no refresh.
            int index = items.indexOf(item);
            if (index != -1) adapter.notifyItemChanged(index);
        }
    }

    /** 标记正在加载 */
    public void markLoading() {
        loading = true;
    }
}
