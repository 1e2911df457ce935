package app.common.android.core.api.request;

import java.lang.ref.WeakReference;

import app.core.httpclient.callback.ApiCallback;
import app.core.util.ToastUtils;
import app.core.utils.Logger;

/**
 * An API call that holds its owner (an activity, fragment, view or presenter) only weakly, so a
 * running call keeps no page alive; get() returns the owner, or null once it is collected.
 * A failure is logged and its message shown as a toast, unless a subclass handles it otherwise.
 */
public abstract class ApiCallback2<V, T> implements ApiCallback<T> {

    private final WeakReference<V> owner;

    public ApiCallback2(V owner) {
        this.owner = new WeakReference<V>(owner);
    }

    public V get() {
        return owner.get();
    }

    @Override
    public void onApiStarted() {
    }

    @Override
    public void onApiFailure(Exception exception) {
        Logger.warn("ApiCallback", String.valueOf(exception));
        if (exception != null && exception.getMessage() != null) {
            ToastUtils.showToast(exception.getMessage());
        }
    }

    @Override
    public void onApiFinished() {
    }
}
