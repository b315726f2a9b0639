/*
 * Loads the material groups from LanleZoCache and keeps one PageItem per group, built from the
 * group id and the cache's display name. A null or empty result leaves the previous items in
 * place, yet the callback still gets that result. getTitles derives titles from the current items,
 * so it reflects the last non-empty load.
 */
package app.data;

import app.ads.ResultCallback;
import app.lanlezo.LanleZoCache;

import com.sabe.tada.bean.MaterialGroup;

import java.util.ArrayList;
import java.util.List;

import pager.PageItem;

/**
 * 图库页的标签数据：主分组（id −2 为专辑标签）。
 */
public class HomeDataSource {
    public ArrayList<PageItem> pageItems = new ArrayList<>();

    public void loadCategories(final ResultCallback<List<MaterialGroup>> callback) {
        LanleZoCache.getInstance().loadGroups(new ResultCallback<ArrayList<MaterialGroup>>() {
            @Override
            public void onResult(ArrayList<MaterialGroup> result) {
                if (result != null && !result.isEmpty()) {
                    pageItems.clear();
                    for (MaterialGroup group : result) {
                        pageItems.add(new PageItem(group.id, LanleZoCache.getInstance().getGroupDisplayName(group)));
                    }
                }
                // Called in every case, with the raw result rather than the page items.
                callback.onResult(result);
            }
        });
    }

    public List<PageItem> getPageItems() {
        return pageItems;
    }

    public List<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (PageItem item : pageItems) {
            titles.add(item.getName());
        }
        return titles;
    }
}
