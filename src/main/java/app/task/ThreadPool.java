/*
 * Runs background work on two lazily created executors. Each one has a single thread and an
 * unbounded queue, so tasks on one executor run one at a time in submission order. execute feeds
 * the short-task executor and executeMoreTime feeds the long-task one, so slow jobs do not hold up
 * quick ones. Threads get prefixed names from NamedThreadFactory.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * for many thread
 */
public class ThreadPool {

    public static ThreadPool instance;
    public ExecutorService normalExecutor;
    public ExecutorService moreTimeExecutor;//执行比较久的任务

    public static ThreadPool getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * 执行短任务
     */
    public void execute(Runnable es) {
        // Created on first use. With a pool size of 1 and an unbounded LinkedBlockingQueue, extra
        // tasks wait in the queue rather than being rejected.
        if (normalExecutor == null) {
            normalExecutor = new ThreadPoolExecutor(1, 1,
                    0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(), new NamedThreadFactory("my-normal"));
        }
        normalExecutor.execute(es);
    }

    /**
     * 执行耗时较长的任务
     */
    public void executeMoreTime(Runnable es) {
        if (moreTimeExecutor == null) {
            moreTimeExecutor = new ThreadPoolExecutor(1, 1,
                    0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("my-moretime"));
        }
        moreTimeExecutor.execute(es);
    }

    /**
     * names each thread with the prefix and a running counter
     */
    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(0);
        public final ThreadFactory defaultFactory;
        public final String namePrefix;

        public NamedThreadFactory(String prefix) {
            namePrefix = prefix;
            defaultFactory = Executors.defaultThreadFactory();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = defaultFactory.newThread(runnable);
            // For example, the prefix "my-normal" yields threads named my-normal_0, my-normal_1
            // and so on; getAndIncrement keeps the numbers unique across threads.
            String threadName = namePrefix + "_" + threadCount.getAndIncrement();
            thread.setName(threadName);
            return thread;
        }
    }
}
