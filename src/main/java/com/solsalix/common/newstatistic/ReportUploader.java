/*
 * Queues JSON records in memory and posts them through getRemoteService on one single-thread
 * scheduled executor. enqueue either arms a delayed send after getUploadInterval milliseconds or
 * sends at once. send takes up to getUploadLimit records from the head and posts them as one JSON
 * array; it removes them only after success and repeats until the queue is empty. A failure keeps
 * the records and arms another delayed send. Each instance adds itself to the static uploaders
 * list, so NDQuitSafelyService can flush them all.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;

import com.solsalix.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.task.Logger;
import app.task.ThreadPool;

/** queues records and posts them in batches of getUploadLimit(); a failed batch is retried after getUploadInterval() */
public class ReportUploader {
    public static ReportUploader instance;
    /**
     * Filled by every constructor; readers and writers synchronize on the list itself.
     */
    public static final List<ReportUploader> uploaders = new ArrayList<>();
    public final Context context;
    /**
     * Shared between calling threads and the executor thread; every access synchronizes on it.
     */
    public final LinkedList<JSONObject> queue = new LinkedList<>();
    /**
     * One thread, so sends submitted here run one at a time and batches leave in queue order.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadPool.NamedThreadFactory("NDReportUploader"));
    /**
     * True while a delayed send is pending; send clears it at its start, so new enqueues can arm
     * the next one.
     */
    public boolean scheduled;

    public ReportUploader(Context context) {
        this.context = context;
        synchronized (uploaders) {
            uploaders.add(this);
        }
    }

    public static synchronized ReportUploader getInstance(Context context) {
        if (instance == null) {
            instance = new ReportUploader(context);
        }
        return instance;
    }

    public void enqueue(JSONObject data, String instanceName, boolean background) {
        synchronized (queue) {
            queue.add(data);
        }
        if (background) {
            scheduleUpload(instanceName);
        } else {
            executor.execute(this::send);
        }
    }

    public void upload() {
        executor.execute(this::send);
    }

    public boolean isAutoUploadEnabled() {
        return false;
    }

    public int getUploadInterval() {
        return 60000;
    }

    public RemoteService getRemoteService() {
        return null;
    }

    public int getUploadLimit() {
        return 20;
    }

    /**
     * Coalesces requests: while a send is pending, further calls add no task, so many enqueues
     * within one interval lead to a single send.
     */
    public synchronized void scheduleUpload(String instanceName) {
        if (!scheduled) {
            scheduled = true;
            // The interval is read when the send is armed; with the default 60000, a record queued
            // now waits up to a minute.
            executor.schedule(this::send, getUploadInterval(), TimeUnit.MILLISECONDS);
        }
    }

    public void send() {
        synchronized (this) {
            // Cleared before the queue is read, so a record enqueued during this send arms a fresh
            // timer instead of being left waiting.
            scheduled = false;
        }
        JSONArray batch = new JSONArray();
        synchronized (queue) {
            // Example: 45 queued records with a limit of 20 are sent as batches of 20, 20 and 5
            // across the recursive calls.
            for (int i = 0; i < queue.size() && i < getUploadLimit(); i++) {
                batch.put(queue.get(i));
            }
        }
        if (batch.length() == 0) {
            return;
        }
        try {
            getRemoteService().sendRequest(null, batch.toString(), false, null);
            synchronized (queue) {
                // Removes only the posted head; records added meanwhile sit at the tail and stay
                // queued.
                queue.subList(0, batch.length()).clear();
            }
            // Recurses on the executor thread to drain what is left; the empty-batch check ends
            // the chain.
            send();
        } catch (Exception e) {
            Logger.logError("NDStatistic.ReportUploader", "upload failed, retry later: " + e);
            // The failed batch stays at the head and is retried after the interval.
            scheduleUpload(null);
        }
    }
}
