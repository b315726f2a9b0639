/*
 * Opens a named, private SharedPreferences off the calling thread. loadPreferencesAsync wraps a
 * PrefsCallable in a FutureTask, queues it on a single-thread executor and returns the task.
 * Future.get blocks until getSharedPreferences has run, and loads run one at a time in submission
 * order.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PrefsLoader {

    /**
     * One worker thread per PrefsLoader instance, shared by every load it queues.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public Future<SharedPreferences> loadPreferencesAsync(Context context, String name) {
        FutureTask<SharedPreferences> task = new FutureTask<>(new PrefsCallable(context, name));
        executor.execute(task);
        return task;
    }

    public static class PrefsCallable implements Callable<SharedPreferences> {
        public final Context context;
        public final String name;

        public PrefsCallable(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        @Override
        public SharedPreferences call() {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}
