package cn.callalin.android.framework.video.lib.common.model.entity;

import java.util.List;

/**
 * A page of a list that the server pages by cursor, with the list's total size.
 */
public class GenericPagingRsp<T> implements BasePagingResponse {

    private long cursor;
    private boolean hasMore;
    private int total;
    private List<T> itemList;

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The page count is not sent; 0 for unknown.
     */
    public int getPageCount() {
        return 0;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }
}
