/*
 * A lazily created singleton that forwards text item loading to BeautifyResources and passes the
 * caller's callback through unchanged; it keeps no list of its own.
 */
package app.assets;

import app.ads.ResultCallback;

import com.app.newziyou.aebn.DecalInfo;

import java.util.ArrayList;

/** 文字列表 */
public class TextItemLoader {
    public static TextItemLoader instance;

    public static TextItemLoader getInstance() {
        if (instance == null) {
            synchronized (TextItemLoader.class) {
                if (instance == null) {
                    instance = new TextItemLoader();
                }
            }
        }
        return instance;
    }

    public void load(ResultCallback<ArrayList<DecalInfo>> callback) {
        BeautifyResources.getInstance().loadTextItems(callback);
    }
}
