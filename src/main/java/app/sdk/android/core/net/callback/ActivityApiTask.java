package app.sdk.android.core.net.callback;

import app.common.android.core.api.request.ApiCallback2;

/**
 * An API call held by its activity only weakly; see ApiCallback2.
 */
public abstract class ActivityApiTask<A, T> extends ApiCallback2<A, T> {

    public ActivityApiTask(A activity) {
        super(activity);
    }
}
