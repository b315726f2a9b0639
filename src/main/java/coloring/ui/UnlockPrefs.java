/*
 * Supplies background names from the numberBg asset folder, the decal list taken from
 * NumberDataManager at construction, and the material list loaded through MaterialManager.
 */
package coloring.ui;

import app.ads.ResultCallback;
import app.material.MaterialManager;
import app.material.NumberDataManager;

import com.model.base.BaseApp;
import com.quarevio.aebn.MaterialListInfo;
import com.sabe.tada.bean.MaterialEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 创作关卡的数据：背景列表（assets/numberBg/<名称>.png，同名 mipmap 用于显示）、已保存的贴纸拼图、关卡列表
 */
public class UnlockPrefs {

    public MaterialListInfo background = NumberDataManager.getInstance().getDecale();

    public List<String> getBackgroundList() {
        List<String> names = new ArrayList<>();
        try {
            for (String file : BaseApp.app().getAssets().list("numberBg")) {
                // Strips the extension, so sky.png becomes sky; every file name must contain a
                // dot. A failed listing returns an empty list.
                names.add(file.substring(0, file.lastIndexOf('.')));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }

    public void loadMaterials(ResultCallback<List<MaterialEntity>> callback) {
        MaterialManager.getInstance().loadMaterials(callback);
    }
}
