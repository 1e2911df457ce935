package shared.common.app.core.utils;

import app.core.util.ToastUtils;

/**
 * Runs work on the main thread (through ToastUtils' main-thread handler).
 */
public final class UiThread {

    private UiThread() {
    }

    public static void post(Runnable task) {
        ToastUtils.post(task);
    }
}
