package app.debug.tools;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Loads the next page of a list when it is scrolled to its end: the "more" view sits at the foot
 * of the list while there is more to load, and the listener is asked for it; the listener keeps
 * one load running at a time.
 */
public class FetchMoreHelper implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public final ListView listView;
    public final ListAdapter adapter;
    public final View moreView;
    public final OnLoadMoreListener listener;
    public boolean hasMore = true;

    public FetchMoreHelper(ListView listView, ListAdapter adapter, View moreView, OnLoadMoreListener listener) {
        this.listView = listView;
        this.adapter = adapter;
        this.moreView = moreView;
        this.listener = listener;
        listView.addFooterView(moreView, null, false);
        listView.setOnScrollListener(this);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Whether another page exists; without one the "more" view is hidden.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // not before the first page is in: until then only the "more" view is in the list
        if (hasMore && adapter.getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onLoadMore();
        }
    }
}
