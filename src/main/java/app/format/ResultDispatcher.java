package app.format;

import app.favorite.sync.ResultCallback;

/**
 * Hands a result to its callback on the main thread; a null callback is skipped.
 */
public final class ResultDispatcher {

    private ResultDispatcher() {
    }

    public static <T> void dispatch(final ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
