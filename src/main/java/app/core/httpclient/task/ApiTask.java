package app.core.httpclient.task;

import app.common.android.core.api.request.ApiCallback2;

/**
 * An API call held by its owner only weakly; see ApiCallback2.
 */
public abstract class ApiTask<V, T> extends ApiCallback2<V, T> {

    public ApiTask(V owner) {
        super(owner);
    }
}
