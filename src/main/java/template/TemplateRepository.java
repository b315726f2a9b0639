/*
 * Delegates template loading to the LanleZoCache singleton's default groups, passing the callback
 * through unchanged; savedState is a public Parcelable field with no logic of its own.
 */
package template;

import android.os.Parcelable;

import app.ads.ResultCallback;
import app.lanlezo.LanleZoCache;

import com.sabe.tada.bean.MaterialGroup;

import java.util.ArrayList;

/**
 * 专辑标签的数据（父图库 523 的子图库）。
 */
public class TemplateRepository {
    public Parcelable savedState;

    public void loadTemplates(ResultCallback<ArrayList<MaterialGroup>> callback) {
        LanleZoCache.getInstance().fetchDefaultGroups(callback);
    }
}
