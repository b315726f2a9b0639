/*
 * App-state callback that, once started, asks every registered ReportUploader to send its queue
 * each time the app moves to the background. start registers with ActivityLifecycleManager at most
 * once, and only when StatsConfig reports the feature enabled. Foreground events are ignored.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;

import app.stats.StatsConfig;
import app.task.ActivityLifecycleManager;
import callback.AppStateCallback;

/** when enabled in the manifest meta-data, uploads what is queued as the app goes to the background */
public class NDQuitSafelyService implements AppStateCallback {
    public static NDQuitSafelyService instance;
    public final Context context;
    public boolean started;

    public NDQuitSafelyService(Context context) {
        this.context = context;
    }

    public static synchronized NDQuitSafelyService getInstance(Context context) {
        if (instance == null) {
            instance = new NDQuitSafelyService(context);
        }
        return instance;
    }

    public synchronized void start() {
        // started prevents registering the callback twice; when the feature is off the flag stays
        // false, so a later call can still register.
        if (!started && StatsConfig.getInstance(context).isQuitSafelyEnabled()) {
            started = true;
            ActivityLifecycleManager.getInstance().addLifeCallback(this);
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // Locks the shared list that ReportUploader constructors add to, so the iteration cannot
        // meet a concurrent add. upload only queues a task, so the lock is held briefly.
        synchronized (ReportUploader.uploaders) {
            for (ReportUploader uploader : ReportUploader.uploaders) {
                uploader.upload();
            }
        }
    }
}
