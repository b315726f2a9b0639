/*
 * Lists DrawRecord works in a two-column staggered grid with load-more, and opens or deletes a
 * work when tapped. bindRecyclerView must run first to create the list, adapter and layout
 * manager. restoreItems then fills the list, reapplies a saved scroll state and fades the view in.
 * A tap opens an editor or detail screen chosen from the work's progress in FreeColorStore. A
 * delete tap goes through a confirmation dialog to removeItem, which updates both the list and the
 * store. register and unregister must be called in pairs.
 */
package app.loader;

import android.animation.ObjectAnimator;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.adapter.DrawRecordAdapter;
import com.app.newziyou.views.LoadMoreRecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.app.newziyou.views.TopSpacingDecoration;
import com.model.base.BaseApp;

import app.assets.FreeColorStore;
import app.dialog.ConfirmDialog;
import app.event.MessageEvent;
import app.util.DensityUtil;
import app.util.NavRouter;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * 作品列表控制器
 */
public class GalleryListController {

    /** 管理的物品列表 */
    public ArrayList<DrawRecord> items;
    /** 数据适配器 */
    public DrawRecordAdapter adapter;
    /** 列表视图 */
    public LoadMoreRecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public final String categoryId;
    public final String categoryName;
    public final String categoryKey;

    /**
     * 创建作品列表控制器
     */
    public GalleryListController(String categoryId, String categoryName, String categoryKey) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryKey = categoryKey;
    }

    /** 删除作品，移除列表项并删除对应的绘画记录 */
    private void removeItem(DrawRecord drawRecord, Object result) {
        // Nothing happens for a null record, or before bindRecyclerView while adapter is null; in
        // those cases the stored record is not deleted either.
        if (drawRecord == null || adapter == null) {
            return;
        }
        // The list update is skipped when items is null or empty, but the record is still removed
        // from FreeColorStore below.
        if (items != null && !items.isEmpty()) {
            // remove(Object) drops the first element equal to drawRecord. If none matches, the
            // list stays the same, though the adapter is still refreshed.
            items.remove(drawRecord);
            adapter.notifyDataSetChanged();
        }
        FreeColorStore.getInstance().removeDrawRecord(drawRecord);
    }

    /**
     * 批量 替换列表项，恢复 滚动位置状态，播放渐显动画
     */
    public boolean restoreItems(List<DrawRecord> diyList, Parcelable parcelable) {
        // All three fields are null until bindRecyclerView sets them, so before binding the method
        // changes nothing and returns false.
        if (recyclerView != null && adapter != null && layoutManager != null) {
            items.clear();
            items.addAll(diyList);
            adapter.notifyDataSetChanged();
            if (parcelable != null) {
                layoutManager.onRestoreInstanceState(parcelable);
            }
            // Fades in from the alpha 0 set in bindRecyclerView: a 200 ms delay, then 300 ms to
            // fully visible.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0F, 1.0F);
            alphaAnim.setDuration(300L);
            alphaAnim.setStartDelay(200L);
            alphaAnim.start();
            return true;
        } else {
            return false;
        }
    }

    /** 获取 物品列表 */
    public static ArrayList getItems(GalleryListController controller) {
        return controller.items;
    }

    /**
     * 绑定 RecyclerView，初始化适配器和点击监听器
     */
    public void bindRecyclerView(LoadMoreRecyclerView rv) {
        recyclerView = rv;
        recyclerView.setAlpha(0f);
        items = new ArrayList<>();
        adapter = new DrawRecordAdapter(items);
        // Two spans with vertical orientation (the value 1).
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TopSpacingDecoration(
                DensityUtil.dp2px(1.0F)));

        adapter.setListener(new DrawRecordAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Positions at or beyond the current size are ignored.
                if (pos >= getItems(GalleryListController.this).size()) {
                    return;
                }
                DrawRecord dr = (DrawRecord) getItems(GalleryListController.this).get(pos);
                // Routes by progress value: 1 to 3 opens the editor, exactly 4 opens the detail
                // screen, and anything else, such as 0 or 5, opens the default detail screen. For
                // example, status 2 goes to navigateToColorEdit.
                int status = FreeColorStore.getInstance().getDiyProgress(dr.ColorDrawId);
                if (status > 0 && status < 4) {
                    NavRouter.navigateToColorEdit(dr.materialEntity, dr.ColorDrawId, null);
                } else if (status == 4) {
                    NavRouter.navigateToColorDetail(dr.materialEntity, dr.ColorDrawId, null);
                } else {
                    NavRouter.navigateToColorDetailDefault(dr.materialEntity, dr.ColorDrawId);
                }
            }

            @Override
            public void onDeleteClick(int pos) {
                if (pos >= getItems(GalleryListController.this).size()) {
                    return;
                }
                DrawRecord dr = (DrawRecord) getItems(GalleryListController.this).get(pos);
                // Deletion does not happen at once; it waits for the confirmation dialog.
                confirmDelete(dr);
            }
        });
    }

    /**
     * 注册事件订阅
     */
    public void register() {
        // Must be balanced by unregister; EventBus rejects a second register of the same object.
        EventBus.getDefault().register(this);
    }

    /** 显示删除确认对话框，确认后调用 removeItem 执行删除 */
    public void confirmDelete(DrawRecord drawRecord) {
        GalleryListController controller = this;
        // The dialog uses the current activity from BaseApp and the free_color_46 string. Its
        // callback passes the record and the dialog result to removeItem.
        ConfirmDialog.show(BaseApp.getActivity(), R.string.free_color_46,
                result -> controller.removeItem(drawRecord, result));
    }

    /**
     * 注销事件订阅
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** 处理主线程消息事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event) {
    }

    /**
     * 设置 加载更多 回调，null 时禁用加载更多
     */
    public void setOnLoadMoreListener(ByRecyclerView.OnLoadMoreListener listener) {
        // A null listener disables load-more. bindRecyclerView must have run, since recyclerView
        // is used without a null check.
        if (listener == null) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setOnLoadMoreListener(listener);
        }
    }
}
