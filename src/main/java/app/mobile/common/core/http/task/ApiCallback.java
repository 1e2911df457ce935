package app.mobile.common.core.http.task;

import app.common.android.core.api.request.ApiCallback2;

/**
 * ApiCallback2 under the name that its callers use with an owner type: an API call held by its
 * owner only weakly.
 */
public abstract class ApiCallback<V, T> extends ApiCallback2<V, T> {

    public ApiCallback(V owner) {
        super(owner);
    }
}
