package app.core.httpclient.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.httpclient.callback.ApiCallback;
import app.core.util.ToastUtils;

/**
 * Runs API calls: the request off the main thread, and the callback's other methods on it.
 */
public final class ApiExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ApiExecutor() {
    }

    public static <T> void execute(final ApiCallback<T> callback) {
        if (callback == null) {
            return;
        }
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onApiStarted();
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        runRequest(callback);
                    }
                });
            }
        });
    }

    private static <T> void runRequest(final ApiCallback<T> callback) {
        T result = null;
        Exception error = null;
        try {
            result = callback.request();
        } catch (Exception e) {
            error = e;
        }
        final T data = result;
        final Exception failure = error;
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (failure == null) {
                        callback.onApiSuccess(data);
                    } else {
                        callback.onApiFailure(failure);
                    }
                } finally {
                    callback.onApiFinished();
                }
            }
        });
    }
}
