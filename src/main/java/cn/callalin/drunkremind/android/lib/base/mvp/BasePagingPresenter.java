/*
 * Holds paging state for a presenter. updateFromResponse copies the more flag and the cursor from
 * each page response and ignores null. reset restores the first-page state: more pages available
 * and no cursor.
 */
package cn.callalin.drunkremind.android.lib.base.mvp;

import app.shared.optimus.lib.module.base.mvp.PagingView;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;

public class BasePagingPresenter<T extends PagingView> extends BasePresenter<T> {
    public boolean hasMore;
    public String cursor;

    public void updateFromResponse(PagingResponse response) {
        if (response != null) {
            hasMore = response.isHasMore();
            cursor = response.getCursor();
        }
    }

    public void reset() {
        hasMore = true;
        cursor = null;
    }
}
