/*
 * Base ApiCallback whose start, finish and request hooks do nothing. Each failure is routed to one
 * of two abstract error callbacks, which subclasses must implement.
 */
package app.request;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;

import app.core.httpclient.callback.ApiCallback;

public abstract class ApiListener<T> implements ApiCallback<T> {

    @Override
    public void onApiStarted() {

    }

    @Override
    public T request() throws Exception {
        return null;
    }

    @Override
    public void onApiFailure(Exception exception) {
        // An HttpException reaches onApiErrorMessage with only its message, and an ApiException
        // keeps its own error code.
        if (exception instanceof HttpException) {
            onApiErrorMessage(exception.getMessage());
        } else if (exception instanceof ApiException) {
            ApiException e = (ApiException) exception;
            onApiError(e.getErrorCode(), e.getMessage());
        } else {
            // Any other exception, such as a data parse failure passed on by CacheCallback, is
            // reported with code -1.
            onApiError(-1, exception.getMessage());
        }
    }

    @Override
    public void onApiFinished() {

    }

    public abstract void onApiError(int errorCode, String message);

    public abstract void onApiErrorMessage(String message);

}
