/*
 * Downloads one URL at a time into a local file over HTTP GET, keeping one task per URL in a map.
 * A repeated request for a URL whose task is still running only replaces that task's listener.
 * Each `DownloadTask` returns a result string: "SUCCESS", "CANCELED" or the text of an exception.
 * It then posts that result to the main-thread handler, which calls the listener and prunes tasks
 * that have stopped. The main handler is set in the constructor, so results are delivered only
 * after `getInstance` has built the manager.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback.StatusListener;

@Deprecated
public class DownloadManager {
    /**
     * Null until the first manager is constructed; while it is null, finished tasks drop their
     * results.
     */
    public static Handler mainHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }


    public static DownloadManager instance;

    /**
     * Produces non-daemon, normal-priority threads named `downTask-1`, `downTask-2` and so on,
     * numbered in creation order.
     */
    public static class DownloadThreadFactory implements ThreadFactory {
        public final AtomicInteger counter = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String prefix;

        public DownloadThreadFactory() {
            ThreadGroup s = Thread.currentThread().getThreadGroup();
            group = s;
            prefix = "downTask-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the thread's stack size to the platform default.
            Thread t = new Thread(group, r, prefix + counter.getAndIncrement(), 0);
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }

    public DownloadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        // The queue is unbounded, so the executor adds threads beyond its core size of one only
        // when the queue refuses work, which it does not here; downloads therefore run one after
        // another in submission order.
        executor = new ThreadPoolExecutor(
                1,                      // 核心线程数
                2,                      // 最大线程数
                2L, TimeUnit.SECONDS,  // 线程空闲超时
                new LinkedBlockingQueue<Runnable>(),  // 无边界任务队列
                new DownloadThreadFactory()
        );
        // An idle worker exits after 2 seconds and a new one is made on the next `execute`.
        executor.allowCoreThreadTimeOut(true);      // 允许核心线程超时
    }

    public final ThreadPoolExecutor executor;

    public static void refreshInstance(DownloadManager instance) {
        instance.removeFinishedTasks();
    }

    /**
     * Copies only tasks whose `isRunning` is still true into a new map and swaps it in. Queued
     * tasks start with `isRunning` true, so they survive; tasks that have finished are dropped.
     */
    public final void removeFinishedTasks() {
        Map<String, DownloadTask> downNews = new ConcurrentHashMap<>();

        for (String key : getTasks().keySet()) {
            DownloadTask oTask = getTasks().get(key);
            if (oTask != null && oTask.isRunning)
                downNews.put(key, oTask);
        }

        this.tasks = downNews;
    }

    public Map<String, DownloadTask> tasks;

    public Map<String, DownloadTask> getTasks() {
        if (tasks == null) {
            tasks = new ConcurrentHashMap<>();
        }
        return tasks;
    }

    /**
     * After pruning, a URL still in the map normally has a running task, so only its listener
     * changes and the new `path` and `length` are ignored. The other branch covers a task that
     * finished between the prune and this check: it is replaced by a fresh task and queued.
     */
    public void download(String url, String path, int length, StatusListener callback) {
        removeFinishedTasks();
        if (getTasks().containsKey(url)) {
            DownloadTask exist = getTasks().get(url);
            if (exist == null || !exist.isRunning()) {
                exist = new DownloadTask(url, path, length, callback);
                getTasks().put(url, exist);
                executor.execute(exist);
            } else {
                exist.setCallback(callback);
            }
        } else {
            DownloadTask task = new DownloadTask(url, path, length, callback);
            getTasks().put(url, task);
            executor.execute(task);
        }
    }

    public static class DownloadTask implements Runnable {
        public final String filePath;
        public final String url;

        /**
         * Size in bytes the finished file should have; 0 or less turns off the already-complete
         * check.
         */
        public int expectedLength;
        public StatusListener callback;
        public boolean cancelled = false;
        public boolean started = false;
        /**
         * True from construction, so a queued task counts as running; it is cleared only after
         * `downloadFile` returns.
         */
        public boolean isRunning = true;

        public DownloadTask(String url, String filePath, int expectedLength, StatusListener callback) {
            this.filePath = filePath;
            this.url = url;
            this.expectedLength = expectedLength;
            this.callback = callback;
        }

        /**
         * Returns "SUCCESS", "CANCELED", or the exception's `toString()` text as an error message
         * for the listener.
         */
        public final String downloadFile() {
            if (cancelled) {
                return "CANCELED";
            }

            // Makes the parent folders and an empty file if needed, and returns the current size
            // of the file.
            int downloadedLength = prepareFile(filePath);

            HttpURLConnection connection = null;
            InputStream inputStream = null;
            RandomAccessFile raf = null;

            try {
                // Example: an expected length of 1024 with a 1024-byte file returns "SUCCESS" with
                // no request. Any other size, including a larger one, downloads the whole file
                // again.
                if (expectedLength>0){
                    if (expectedLength == downloadedLength) {
                        return "SUCCESS";
                    }
                }

                URL url = new URL(this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();

                inputStream = connection.getInputStream();

                // Checked before opening the file, so a cancel here leaves the existing file
                // content untouched.
                if (cancelled) {
                    return "CANCELED";
                }

                raf = new RandomAccessFile(filePath, "rw");
                // Truncates the file, so partial content is thrown away and the download restarts
                // from byte zero; no range is requested.
                raf.setLength(0);
                byte[] buffer = new byte[4096];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    // A cancel partway through returns at once, leaving the bytes written so far
                    // in the file.
                    if (cancelled) {
                        return "CANCELED";
                    }
                    raf.write(buffer, 0, bytesRead);
                }

                // Success is reported without comparing the bytes written against
                // `expectedLength`.
                return "SUCCESS";

            } catch (Exception e) {
                // HTTP error statuses make `getInputStream` throw, so they also end up here as
                // error text.
                return e.toString();
            } finally {
                // Close errors are ignored so that `disconnect` still runs.
                try {
                    if (raf != null) raf.close();
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
                if (connection != null) connection.disconnect();
            }
        }

        public final int prepareFile(String filePath) {
            int downloadedLength = 0;
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Narrowed to `int`, the type that `expectedLength` is compared as.
                downloadedLength = (int) file.length();
            }
            return downloadedLength;
        }

        public boolean isRunning() {
            return this.isRunning;
        }

        public void setCallback(StatusListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            started = true;
            String result = downloadFile();
            // Cleared before posting, so the prune run by the callback removes this task from the
            // map.
            isRunning = false;
            if (callback == null || DownloadManager.getMainHandler() == null) {
                return;
            }

            // The listener runs on the main thread: `onEvent(filePath, expectedLength)` for
            // success, `onDone` for cancel, and `onError(-1, text)` otherwise. Each branch then
            // prunes stopped tasks.
            DownloadManager.getMainHandler().post(() -> {
                if ("SUCCESS".equals(result)) {
                    callback.onEvent(filePath, expectedLength);
                    refreshInstance(getInstance());
                } else if ("CANCELED".equals(result)) {
                    callback.onDone();
                    refreshInstance(getInstance());
                } else {
                    callback.onError(-1, result);
                    refreshInstance(getInstance());
                }
            });
        }
    }
}
