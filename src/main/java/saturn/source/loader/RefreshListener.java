/*
 * Notified after a pull-down refresh has restarted the selected source.
 */
package saturn.source.loader;

public interface RefreshListener {
    void onRefresh();
}
