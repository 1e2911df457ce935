package corelib.api.callback;

/**
 * A screen part that can tell whether it was destroyed, so that late callbacks leave it alone.
 */
public interface Destroyable {
    boolean isDestroyed();
}
