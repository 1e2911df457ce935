package cn.callalin.android.saturn.core.ui;

/**
 * A list that asks for its next page by itself, usually when scrolled near its end.
 */
public interface FetchMoreAware {
    /** Whether asking for a next page is allowed now; it is off while loading and after the last page. */
    void setFetchMoreEnable(boolean enable);

    /** Who to ask for the next page. */
    void setFetchMoreListener(FetchMoreListener listener);

    interface FetchMoreListener {
        void requestFetchMore();
    }
}
