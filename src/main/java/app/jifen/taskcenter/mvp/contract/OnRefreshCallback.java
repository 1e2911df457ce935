/*
 * Callback with a single method for signalling a refresh.
 */
package app.jifen.taskcenter.mvp.contract;

public interface OnRefreshCallback {

    void onRefresh();
}
