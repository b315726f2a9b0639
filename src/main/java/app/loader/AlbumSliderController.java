/*
 * Shows MaterialGroup albums in a vertical list and opens an album's coloring group when it is
 * tapped. bindRecyclerView creates the list, adapter and layout manager and hides the view.
 * restoreItems then fills the list, reapplies a state from saveState and fades the view in. Until
 * bindRecyclerView has run, restoreItems changes nothing and returns false.
 */
package app.loader;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.UnlockHelper;
import app.lanlezo.LanleZoCache;
import app.util.DensityUtil;
import app.util.NavRouter;

import com.app.newziyou.adapter.AlbumAdapter;
import com.app.newziyou.views.FreeColorRectItemDecoration;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑分组列表控制器
 */
public class AlbumSliderController {

    public RecyclerView recyclerView;
    public ArrayList<MaterialGroup> items;
    public AlbumAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * 恢复数据和布局管理器状态
     */
    public boolean restoreItems(List<MaterialGroup> newItems, Parcelable state) {
        // bindRecyclerView is the only method that sets these three fields. Before it runs, the
        // call returns false without touching items.
        if (recyclerView != null && adapter != null && layoutManager != null) {
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            if (state != null) {
                layoutManager.onRestoreInstanceState(state);
            }
            // Waits 200 ms, then fades over 300 ms from the alpha 0 set at binding to fully
            // visible.
            ObjectAnimator anim = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0F, 1.0F);
            anim.setDuration(300L);
            anim.setStartDelay(200L);
            anim.start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化 RecyclerView，设置适配器、垂直布局和点击监听器
     */
    public void bindRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        recyclerView.setAlpha(0f);
        items = new ArrayList<>();
        adapter = new AlbumAdapter(items);
        // The context comes from BaseApp.getActivity(); false keeps the normal top-to-bottom item
        // order.
        layoutManager = new LinearLayoutManager(BaseApp.getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Five dp converted to pixels and applied to all four sides of each item through the Rect.
        int spacing = DensityUtil.dp2px(5.0F);
        recyclerView.addItemDecoration(new FreeColorRectItemDecoration(
                new Rect(spacing, spacing, spacing, spacing)));

        adapter.setOnItemClickListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int pos, MaterialGroup album) {
                // Albums without a material list are ignored. For the others, the size of that
                // list is passed on as the item count.
                if (album.materialInfoDOList != null) {
                    String title = LanleZoCache.getInstance().getGroupDisplayName(album);
                    String desc = LanleZoCache.getInstance().getGroupIntroduction(album);
                    // The reward video is requested with the tag jumpAlbum before navigating.
                    // Navigation then follows in this method whatever the video call does.
                    UnlockHelper.getInstance().showRewardVideo("jumpAlbum");
                    NavRouter.navigateToColorGroup(rv, album.id,
                            title, album.groupMaterialImg, desc,
                            album.materialInfoDOList.size());
                }
            }
        });
    }

    /**
     * 通知适配器数据有变
     */
    public void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** 保存列表滚动状态 */
    public Parcelable saveState() {
        // Returns null before bindRecyclerView runs; pass the result back to restoreItems.
        return layoutManager != null ? layoutManager.onSaveInstanceState() : null;
    }
}
