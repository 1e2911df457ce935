package cn.callalin.android.framework.video.lib.common.model.entity;

/**
 * A page of a list paged by cursor: the cursor of the next page, whether one follows, the list's
 * total size and its number of pages.
 */
public interface BasePagingResponse {
    long getCursor();

    boolean isHasMore();

    int getTotal();

    int getPageCount();
}
