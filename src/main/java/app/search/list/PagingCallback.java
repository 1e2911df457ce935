package app.search.list;

/**
 * Paging contract: sets a range, exposes offset and limit, and reloads or extends the list.
 */
public interface PagingCallback {
    void setRange(long start, long end);

    long getOffset();

    long getLimit();

    void refresh();

    void loadMore();
}
