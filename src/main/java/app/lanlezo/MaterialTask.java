/*
 * Runnable behind loadMaterialsAsync that carries one page request's parameters. It returns the
 * in-memory list for key "mate_<groupId>_<sortId>_<pageNo>" when present. Otherwise it goes to the
 * network first and lets MaterialCallback fall back to stored or bundled JSON.
 */
package app.lanlezo;

import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;

import app.ads.ResultCallback;

public class MaterialTask implements Runnable {
    public final LanleZoRepository repository;
    public final int groupId;
    public final int sortId;
    public final int pageNo;
    public final int pageSize;
    public final boolean isMain;
    /**
     * Raw ResultCallback type, so results passed to it are unchecked. The caller's callback
     * expects List<MaterialEntity>.
     */
    public final ResultCallback callback;

    public MaterialTask(LanleZoRepository repository, int groupId, int sortId, int pageNo, int pageSize, boolean isMain, ResultCallback callback) {
        this.repository = repository;
        this.groupId = groupId;
        this.sortId = sortId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.isMain = isMain;
        this.callback = callback;
    }

    @Override
    public void run() {
        String key = "mate_" + groupId + "_" + sortId + "_" + pageNo;
        ArrayList<MaterialEntity> dataList = RepositoryCache.getInstance().get(key);
        if (dataList == null) {
            repository.requestMaterials(groupId, sortId, pageNo, pageSize, isMain, key, new MaterialCallback(this, key));
        } else {
            if (callback != null) {
                callback.onResult(dataList);
            }
        }
    }
}
