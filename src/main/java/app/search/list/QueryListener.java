/*
 * Receives a changed search text together with its highlight, time and index values.
 */
package app.search.list;

public interface QueryListener {
    void onQueryChanged(String searchText, boolean highlight, long timeMillis, boolean bzIndex);
}
