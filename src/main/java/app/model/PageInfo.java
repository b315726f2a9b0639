/*
 * Reads an album's id, title, cover, description and count from navigation arguments, and on
 * demand fetches its material group from LanleZoCache.
 */
package app.model;

import android.os.Bundle;
import android.os.Parcelable;

import app.ads.ResultCallback;
import app.lanlezo.LanleZoCache;

import com.sabe.tada.bean.MaterialGroup;

import java.util.ArrayList;
import java.util.Map;

/**
 * 专辑详情页数据，取自导航参数。
 */
public class PageInfo {
    public int pictureId;
    public String title;
    public String coverUrl;
    public String description;
    public int count;
    public Parcelable listState;

    public PageInfo(Bundle args) {
        // Bundle.getInt gives 0 and getString gives null for missing keys.
        pictureId = args.getInt("_GId");
        title = args.getString("_GName");
        coverUrl = args.getString("_GroupMaterialImg");
        description = args.getString("_des");
        count = args.getInt("_count");
    }

    public void loadMaterials(final ResultCallback<MaterialGroup> callback) {
        // The loaded map is not read; once the request answers, the group is looked up by
        // pictureId.
        LanleZoCache.getInstance().requestGroupMap(new ResultCallback<Map<Integer, ArrayList<MaterialGroup>>>() {
            @Override
            public void onResult(Map<Integer, ArrayList<MaterialGroup>> result) {
                callback.onResult(LanleZoCache.getInstance().getGroupById(pictureId));
            }
        });
    }
}
