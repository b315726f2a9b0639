/*
 * Handles the network result for a MaterialTask. A non-null list goes straight to the task's
 * callback. A null result falls back to the preferences copy and then the bundled asset under the
 * same key, which are parsed without posting an event. If neither source has data, the task's
 * callback receives null.
 */
package app.lanlezo;

import android.text.TextUtils;

import app.assets.AssetLoader;

import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import java.util.List;

import app.ads.ResultCallback;

public class MaterialCallback implements ResultCallback<List<MaterialEntity>> {

    public final MaterialTask task;
    public final String key;

    public MaterialCallback(MaterialTask task, String key) {
        this.task = task;
        this.key = key;
    }

    @Override
    public void onResult(List<MaterialEntity> dataList) {
        if (dataList == null) {
            String data = RepositoryCache.getInstance().getPrefString(key);
            if (TextUtils.isEmpty(data)) {
                data = AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), task.repository.getJsonPath(key));
            }
            if (!TextUtils.isEmpty(data)) {
                // parseMaterials also caches the parsed list in memory and passes it, or null, to
                // the task's callback.
                task.repository.parseMaterials(false, task.sortId, task.pageNo, data, key, task.callback);
            } else {
                if (task.callback != null) {
                    task.callback.onResult(null);
                }
            }
        } else {
            if (task.callback != null) {
                task.callback.onResult(dataList);
            }
        }
    }


}
