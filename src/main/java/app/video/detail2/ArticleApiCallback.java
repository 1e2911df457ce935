/*
 * Extends ApiCallback3 with typed success, failure, start and finish hooks for one request's
 * lifecycle.
 */
package app.video.detail2;

import app.core.httpclient.api.ApiCallback3;

public interface ArticleApiCallback<T> extends ApiCallback3 {
    void onApiSuccess(T result);

    void onApiFailure(Exception exception);

    void onApiFinished();

    void onApiStarted();
}
