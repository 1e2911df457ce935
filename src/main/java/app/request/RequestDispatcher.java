/*
 * Process-wide thread pool that runs request work off the caller's thread; CacheRequester submits
 * both its cache reads and its network sends through enqueue.
 */
package app.request;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestDispatcher {

    public static RequestDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is created when getInstance first touches this holder class, and class
     * initialization makes that happen once.
     */
    public static class SingletonHolder {
        public final static RequestDispatcher instance = new RequestDispatcher();
    }

    public ExecutorService executor;

    public RequestDispatcher() {
        // Zero core threads, no upper bound and a SynchronousQueue mean each task gets an idle
        // thread or a new one; idle threads end after 60 seconds.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Thread result = new Thread(runnable, "OkHttp Dispatcher");
                result.setDaemon(false);
                return result;
            }
        });
    }

    public void enqueue(Runnable task) {
        executor.submit(task);
    }

}
