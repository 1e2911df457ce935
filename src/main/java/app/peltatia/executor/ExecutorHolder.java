package app.peltatia.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads of the Oort uploads: one for the scheduler's upload loop, whose later tasks wait in its
 * queue, and one for flushes. Both are daemon threads, so they never keep the process alive.
 */
public class ExecutorHolder {
    private static final ThreadFactory FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "oort-upload");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), FACTORY);
    private static final ThreadPoolExecutor FLUSH_EXECUTOR = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), FACTORY);

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    public static ThreadPoolExecutor getFlushExecutor() {
        return FLUSH_EXECUTOR;
    }
}
