package app.mobile.common.core.http.task;

import app.common.android.core.api.request.ApiCallback2;

/**
 * An API call that holds its owner only weakly; see {@link ApiCallback2}.
 */
public abstract class ApiCallback<V, T> extends ApiCallback2<V, T> {

    public ApiCallback(V owner) {
        super(owner);
    }
}
