package app.core.util;

/**
 * The news pages' helpers: running a task later on the UI thread, as ToastUtils does.
 */
public class ToutiaoUtils {
    public static void postDelayed(Runnable task, long delayMillis) {
        ToastUtils.postDelayed(task, delayMillis);
    }
}
