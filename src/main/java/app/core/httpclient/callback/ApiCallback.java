package app.core.httpclient.callback;

/**
 * A call to the API run by ApiExecutor: request runs off the main thread; the other methods run on
 * the main thread, onApiStarted before the request, onApiSuccess or onApiFailure with its result,
 * and onApiFinished last.
 */
public interface ApiCallback<T> {

    T request() throws Exception;

    void onApiStarted();

    void onApiSuccess(T result);

    void onApiFailure(Exception exception);

    void onApiFinished();
}
