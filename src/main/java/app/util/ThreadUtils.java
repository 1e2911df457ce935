package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class ThreadUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
