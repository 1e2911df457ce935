/*
 * Keeps a list's paging position, taking hasMore and cursor from each paging response and
 * resetting both for a fresh start.
 */
package app.fragment.base;

import cn.callalin.android.framework.video.lib.common.model.entity.BasePagingResponse;

public class PagingController<T extends ListState> extends ModelHolder<T> {
    public boolean hasMore;
    public long cursor;
    public void applyResponse(BasePagingResponse rsp) {
        // A null response leaves the previous values in place.
        if(rsp!= null){
            rsp.getPageCount();
            hasMore = rsp.isHasMore();
            cursor = rsp.getCursor();
            rsp.getTotal();
        }
    }
    public void reset() {
        hasMore =true;
        cursor = 0;

    }
}
