/*
 * Wraps work so it is skipped once the ApiCallback3 it was tied to has been collected or reports
 * isDestroyed. When built with a null task, execute always runs. Holding the task weakly keeps a
 * queued runnable from keeping the task alive.
 */
package app.news.db;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.core.httpclient.api.ApiCallback3;

/**
 * 支持生命周期的Runnable
 */
public abstract class WeakTaskRunnable implements Runnable {
    public final Reference<ApiCallback3> taskRef;

    public WeakTaskRunnable(ApiCallback3 task) {
        if (task == null) {
            taskRef = null;
        } else {
            taskRef = new WeakReference<>(task);
        }
    }

    @Override
    public void run() {
        if (taskRef == null) {
            execute();
        } else {
            ApiCallback3 task = taskRef.get();
            if (task == null || task.isDestroyed()) {
                return;
            }
            execute();
        }
    }

    public abstract void execute();
}
