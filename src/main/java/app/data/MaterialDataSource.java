/*
 * Pages through one category's materials from LanleZoCache, keeping the next page number and every
 * item loaded so far. page starts at 1 and rises only when a page returns items. For example,
 * after two successful loads it is 3 and items hold both pages.
 */
package app.data;

import android.os.Parcelable;

import app.ads.ResultCallback;
import app.lanlezo.LanleZoCache;

import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标签的分页素材数据。
 */
public class MaterialDataSource {
    public int sourceId;
    public String pageName;
    public Parcelable listState;
    public int page = 1;
    public ArrayList<MaterialEntity> items = new ArrayList<>();

    public MaterialDataSource(int sourceId, String pageName) {
        this.sourceId = sourceId;
        this.pageName = pageName;
    }

    /** 加载下一页，回调本页条目（无数据时为空列表） */
    public void loadPage(int id, final ResultCallback<List<MaterialEntity>> callback) {
        LanleZoCache.getInstance().loadMaterials(id, page, new ResultCallback<List<MaterialEntity>>() {
            @Override
            public void onResult(List<MaterialEntity> result) {
                if (result == null || result.isEmpty()) {
                    // A null or empty page becomes an empty list, so the callback never gets null.
                    // page does not change, so the next call asks for the same page again.
                    result = new ArrayList<>();
                } else {
                    items.addAll(result);
                    page++;
                }
                callback.onResult(result);
            }
        });
    }

    public ArrayList<MaterialEntity> getItems() {
        return items;
    }

    /** 后台刷新到的数据：第 1 页替换列表 */
    public void applyUpdate(int page, ArrayList<MaterialEntity> list) {
        // Only a non-null page-1 list is applied, replacing every accumulated item; page keeps its
        // current value.
        if (page == 1 && list != null) {
            items.clear();
            items.addAll(list);
        }
    }
}
