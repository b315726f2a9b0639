/*
 * Runnable that LoadTask posts to pass its loaded list, key, IDs and callback on to deliverResult.
 */
package app.assets;

import java.util.ArrayList;

public class DeliverTask implements Runnable {
    public final LoadTask loadTask;
    public final ArrayList list;

    public DeliverTask(LoadTask loadTask, ArrayList list) {
        this.loadTask = loadTask;
        this.list = list;
    }

    public void run() {
        BeautifyResources.deliverResult(loadTask.owner, loadTask.key, loadTask.ids, this.list, loadTask.callback);
    }
}
