/*
 * Runs background tasks one at a time through a lazily created shared instance. The pool has
 * exactly one thread and an unbounded queue, so tasks run in the order they are submitted.
 */
package app.news.category;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自建后台线程池。
 */
public class BackgroundExecutor {
    public static volatile BackgroundExecutor instance;
    public ExecutorService executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Null tasks are ignored. A shut-down pool is replaced here, so calling shutdown does not stop
     * later submissions from running.
     */
    public synchronized void execute(Runnable task) {
        if (task == null) {
            return;
        }
        if (executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.execute(task);
    }

    public synchronized void shutdown() {
        try {
            executor.shutdown();
        } catch (Exception e) {

        }
    }

}
