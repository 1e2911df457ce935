package app.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Shows toasts, and runs work on the main thread (or, for the background variants, off it).
 */
public final class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ToastUtils() {
    }

    public static void showToast(final CharSequence message) {
        if (message == null || message.length() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = CallalinConfig.getContext();
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showToast(int resId) {
        Context context = CallalinConfig.getContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void show(CharSequence message) {
        showToast(message);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showShort(CharSequence message) {
        showToast(message);
    }

    public static void showShortToast(CharSequence message) {
        showToast(message);
    }

    public static Handler getHandler() {
        return MAIN_HANDLER;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True on the main thread, where blocking work must be handed to a background thread. */
    public static boolean isReady() {
        return isMainThread();
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (isMainThread()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnMain(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnUi(Runnable task) {
        runOnUiThread(task);
    }

    /** Always posts the task to the main thread, to run after the current one. */
    public static void post(Runnable task) {
        if (task != null) {
            MAIN_HANDLER.post(task);
        }
    }

    public static void postOnUiThread(Runnable task) {
        post(task);
    }

    public static void runOnUiThreadAsync(Runnable task) {
        post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            MAIN_HANDLER.postDelayed(task, delayMillis);
        }
    }

    public static void postDelayed(Runnable task, int delayMillis) {
        postDelayed(task, (long) delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void delayOnUiThread(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        if (task != null) {
            MAIN_HANDLER.removeCallbacks(task);
        }
    }

    public static void removeCallback(Runnable task) {
        removeCallbacks(task);
    }

    public static void cancel(Runnable task) {
        removeCallbacks(task);
    }

    public static void runInBackground(Runnable task) {
        if (task != null) {
            BACKGROUND.execute(task);
        }
    }

    public static void runOnBackground(Runnable task) {
        runInBackground(task);
    }
}
