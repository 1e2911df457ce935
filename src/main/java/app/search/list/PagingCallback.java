/*
 * Paging contract over SearchRangeHost with a range, an offset and a limit, plus refresh and
 * load-more actions.
 */
package app.search.list;

import shared.common.app.news.ui.search.SearchRangeHost;

public interface PagingCallback extends SearchRangeHost {
    void setRange(long start, long end);

    long getOffset();

    long getLimit();

    void refresh();

    void loadMore();
}
