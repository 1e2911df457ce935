package cn.callalin.drunkremind.android.lib.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list from the car server: its items, whether more follow and the cursor of the
 * next page.
 */
public class PagingResponse<T> implements Serializable {

    public List<T> itemList;
    public boolean hasMore;
    public String cursor;
    public int total;
    public int pageCount;

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
