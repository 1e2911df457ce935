package app.shared.base.social.owners.certification.callback;

import java.lang.ref.WeakReference;

/**
 * The result callback of a car certification request. It holds its owner (the page that asked)
 * only weakly; getOwner() returns it, or null once it is collected.
 */
public abstract class ApiCallback<O, T> {

    private final WeakReference<O> owner;

    public ApiCallback(O owner) {
        this.owner = new WeakReference<O>(owner);
    }

    public O getOwner() {
        return owner.get();
    }

    public abstract void onResult(T result);
}
