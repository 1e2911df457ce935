package cn.callalin.android.saturn.core.ui;

import app.net.model.FetchResponse;

/**
 * Told how the pages of a FetchMoreController load. Every call comes on the main thread.
 */
public interface FetchMoreStateListener<T> {
    /** A page is about to be requested. */
    void onBeforeLoading();

    /** A page arrived. */
    void onLoadingSuccess(FetchResponse<T> response);

    /** A page could not be loaded. */
    void onLoadFail(Exception exception);

    /** A page arrived after the list was started over, so it was dropped. */
    void onDataAbandon(FetchResponse<T> response);

    /** The last page has been loaded. */
    void onNoMoreData();
}
