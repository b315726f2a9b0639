/*
 * Reads one group's bundled JSON asset through loadLocalItems and hands the parsed list, or an
 * empty list if nothing parsed, to deliverResult for caching and callback.
 */
package app.assets;

import com.app.newziyou.aebn.DecalInfo;

import java.util.ArrayList;

import app.ads.ResultCallback;
import app.analytics.Analytics;

public class LoadTask implements Runnable {
    public final BeautifyResources owner;
    public final String fileName;
    public final boolean synchronous;
    public final String key;
    public final String ids;
    public final ResultCallback callback;

    public LoadTask(BeautifyResources owner, String fileName, boolean synchronous, String key, String ids, ResultCallback callback) {
        this.owner = owner;
        this.fileName = fileName;
        this.synchronous = synchronous;
        this.key = key;
        this.ids = ids;
        this.callback = callback;
    }

    public void run() {
        ArrayList<DecalInfo> localItems = this.owner.loadLocalItems(this.fileName);
        if (localItems == null) {
            localItems = new ArrayList();
        }
        // Synchronous tasks deliver on the current thread; otherwise a DeliverTask is posted
        // through Analytics.runOnUiThread, so caching and the callback happen there.
        if (synchronous) {
            BeautifyResources.deliverResult(owner, key, ids, localItems, callback);
        } else {
            Runnable task = new DeliverTask(this, localItems);
            Analytics.runOnUiThread(task);
        }
    }
}
