/*
 * Callback that reports a boolean state for the item at an index.
 */
package app.owners.home.listener;

public interface OnStateChangeListener {
    void onStateChanged(int index, boolean state);
}
