package app.common.callback;

/**
 * Receives the result of an asynchronous call, such as a download query.
 */
public interface Callback<T> {

    void onResult(T result);
}
