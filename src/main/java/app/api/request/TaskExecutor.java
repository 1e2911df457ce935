/*
 * Holds one process-wide thread pool, created lazily on the first getInstance through the holder
 * class, that runs enqueued API requests.
 */
package app.api.request;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public static class InstanceHolder {
        public static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    public ExecutorService executor;

    public TaskExecutor() {
        // With no core threads, an unbounded maximum and a SynchronousQueue, each task either
        // takes an idle thread or starts a new one, and threads idle for 60 seconds exit.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread result = new Thread(r, "OkHttp Dispatcher");
                result.setDaemon(false);
                return result;
            }
        });
    }

    public void submit(Runnable r) {
        executor.submit(r);
    }
}
