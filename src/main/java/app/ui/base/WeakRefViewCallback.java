/*
 * An API callback that keeps its target page in a WeakReference so a pending request does not hold
 * the page in memory. getItems and getHost return the target. They throw WeakRefLostException if
 * it was collected, if it is an Activity that is finishing, or if it is a Destroyable that reports
 * destroyed.
 */
package app.ui.base;

import android.app.Activity;
import android.view.View;

import app.mobile.common.core.http.task.ApiCallback;
import corelib.api.callback.Destroyable;

import cn.callalin.android.core.api.exception.WeakRefLostException;

import java.lang.ref.WeakReference;

public abstract class WeakRefViewCallback<T, A> extends ApiCallback<View, A> {
    public WeakReference<T> targetRef;

    public WeakRefViewCallback(T target, View view) {
        super(view);
        targetRef = new WeakReference<>(target);
    }

    /**
     * A target that is neither an Activity nor a Destroyable is only checked for being collected.
     */
    public T getItems() {
        T target = targetRef.get();
        if (target == null) {
            throw new WeakRefLostException(" a is null ");
        }

        if (target instanceof Activity) {
            if (((Activity) target).isFinishing()) {
                throw new WeakRefLostException("Activity is finishing");
            }
        } else if (target instanceof Destroyable) {
            if (((Destroyable) target).isDestroyed()) {
                throw new WeakRefLostException("Fragment is destroyed");
            }
        }

        return target;
    }

    /** The target (the page the callback works for), checked as getItems checks it. */
    public T getHost() {
        return getItems();
    }
}
