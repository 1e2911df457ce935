package cn.selnotia.app.android.arch.model;

import app.arch.data.Emptyable;

import app.core.util.CollectionUtils;

import java.util.List;

public class CommonPageData<T> extends PageInfo implements Emptyable {
    public List<T> itemList;

    public List<T> getItemList() {
        return itemList;
    }

    /**
     * Emptiness depends only on itemList; the paging fields inherited from PageInfo play no part.
     */
    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(this.itemList);
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    /**
     * Takes over the paging state and the item list of another page, e.g. to rewrap its items
     * as another type afterwards.
     */
    @SuppressWarnings("unchecked")
    public void copyOf(CommonPageData<?> other) {
        this.cursor = other.cursor;
        this.hasMore = other.hasMore;
        this.pageCount = other.pageCount;
        this.total = other.total;
        this.itemList = (List<T>) other.itemList;
    }
}
