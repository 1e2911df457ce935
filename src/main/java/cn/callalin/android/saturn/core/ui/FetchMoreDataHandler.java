package cn.callalin.android.saturn.core.ui;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

/**
 * Where a FetchMoreController's pages come from.
 */
public interface FetchMoreDataHandler<T> {
    /**
     * A page is about to be requested, on the main thread. The holder is null for the first page
     * and carries the cursor of the next page otherwise.
     */
    void onLoading(ValueHolder holder);

    /** Requests one page, off the main thread. The holder is as in onLoading. */
    FetchResponse<T> requestData(ValueHolder holder) throws Exception;
}
