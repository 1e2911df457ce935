package app.core.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main (UI) thread.
 */
public final class UiThreadUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    /** Runs the task now when on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
