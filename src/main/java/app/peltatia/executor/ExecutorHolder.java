package app.peltatia.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The one thread that uploads the Oort statistics, with its queue of waiting upload tasks.
 */
public final class ExecutorHolder {

    private static final ThreadPoolExecutor EXECUTOR =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    private ExecutorHolder() {
    }

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }
}
