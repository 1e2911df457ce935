package shared.common.app.news.ui.search;

/**
 * The search page's range (series and brand) as a result list reaches it, and its refresh and load-more.
 */
public interface SearchRangeHost {
    void setRange(long start, long end);

    long getOffset();

    long getLimit();

    void refresh();

    void loadMore();
}
