package cn.callalin.android.ui.framework.fetcher;

/**
 * The background pool of the page fetchers and view models. Tasks go to the normal-priority pool of
 * {@link cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool}.
 */
public final class ThreadPool {

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool.execute(runnable);
    }

    public static void addTask(Runnable runnable) {
        execute(runnable);
    }
}
