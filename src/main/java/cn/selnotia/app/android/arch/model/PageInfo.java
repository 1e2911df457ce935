package cn.selnotia.app.android.arch.model;

import java.io.Serializable;

/**
 * Paging state of a list page: the cursor that asks for the next page, and whether one exists.
 */
public class PageInfo implements Serializable {
    public String cursor;
    public boolean hasMore;
    public int pageCount;
    public long total;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
