/*
 * Adapts the generic HTTP client callback into failure hooks: onApiFailure sorts an exception into
 * a message-only failure or a coded failure, while start, finish and request are left as no-ops
 * for subclasses to override.
 */
package app.api.request;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;

/**
 * 接口请求回调
 */
public abstract class ApiCallback<T> implements app.core.httpclient.callback.ApiCallback<T> {

    @Override
    public void onApiFailure(Exception e) {
        if (e instanceof HttpException) {
            onFailureMessage(e.getMessage());
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            onFailureCode(apiException.getErrorCode(), apiException.getMessage());
        } else {
            // Exceptions that are neither HTTP nor API errors carry no code of their own, so they
            // are reported with -1.
            onFailureCode(-1, e.getMessage());
        }
    }

    @Override
    public void onApiStarted() {
    }

    @Override
    public void onApiFinished() {
    }

    public abstract void onFailureCode(int code, String message);

    /**
     * A failure told by its message only. Callers override this, or onFailure, which it hands on to.
     */
    public void onFailureMessage(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
    }

    @Override
    public T request() throws Exception {
        return null;
    }
}
