/*
 * Contract for a list with pull-to-refresh and load-more. It exposes its error, loading, no-more
 * and header holders and manages header, footer and fetch-more views. It also turns refresh and
 * fetch-more on or off and reports scroll and pull events to the one PullListener set through
 * setListViewAware.
 */
package app.list.contract;

import android.view.View;
import android.widget.AbsListView;

@Deprecated
public interface PullListView {

    int getLastVisibleIndex();

    ErrorView getErrorView();

    LoadingView2 getLoadingView();

    ListEmptyView getNoMoreView();

    HeaderHolder getHeaderHolder();

    void setEmptyView(View emptyView);

    void addFooterView(View footerView);

    void addHeaderView(View headerView);

    void addFetchMoreView(View view);

    void removeFetchMoreView(View view);

    void resetLoadingState();

    void setFetchMoreEnable(boolean enabled);

    void setPullToRefreshEnable(boolean enabled);

    void finishLoadMore();

    void setListViewAware(PullListView.PullListener pullListener);


    /**
     * Receives the raw scroll callbacks plus the pull-down refresh and load-more triggers.
     */
    interface PullListener {
        void onScrollStateChange(boolean touchScroller, int scrollState);


        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * 下拉刷新数据
         */
        void onPullToRefresh();

        /**
         * 加载更多
         */
        void onLoadingMore();
    }
}
