/*
 * A ResultCallback base that reaches its target only through a WeakReference, so a pending request
 * does not keep that target reachable.
 */
package app.http.callback;

import cn.callalin.android.core.api.exception.WeakRefLostException;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的回调，引用对象被回收后取用时抛出 WeakRefLostException
 */

@Deprecated
public abstract class WeakCallback<W, M> implements ResultCallback<M> {

    public WeakReference<W> ref;

    public WeakCallback(W referent) {
        ref = new WeakReference<>(referent);
    }

    public W getReferent() {
        W referent = ref.get();
        if (referent == null) {
            // ApiRequest.executeAsync catches this exception around the callback, so a lost
            // referent just drops the result.
            throw new WeakRefLostException("ref is gone");
        }
        return referent;
    }
}
