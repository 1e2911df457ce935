/*
 * An ExpandableListView that serves as a PullListView: it builds the bottom-of-list views a paging
 * controller asks for (a spinning loading view, a "no more" view, a "load more" view and an error
 * view with a settable message) and turns scroll events into PullListener calls. Once
 * setListViewAware has registered the listener, each scroll is forwarded, and while
 * fetchMoreEnabled is true, reaching the last few rows also triggers onLoadingMore. Footer views
 * go through fetchMoreAdapter rather than the list itself.
 */
package cn.callalin.android.comment.fetchMore.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.list.contract.ErrorView;
import app.list.contract.HeaderHolder;
import app.list.contract.ListEmptyView;
import app.list.contract.LoadingView2;
import app.list.contract.PullListView;
import app.list.contract.impl.ExpandableDataAdapter;

import comment.android.mucang.cn.comment_core.R;

@Deprecated
public class FetchMoreExpandableListViewDisplayImpl extends ExpandableListView implements PullListView {
    /**
     * Read at callback time by the scroll listener installed in setListViewAware, so assigning a
     * new listener here takes effect without registering the scroll listener again.
     */
    public PullListener listener;
    /**
     * Gates only the onLoadingMore call; scroll and state events still reach the listener while it
     * is false. It starts false, so nothing loads more until setFetchMoreEnable(true) is called.
     */
    public boolean fetchMoreEnabled = false;
    /**
     * Footer host used by addFetchMoreView and removeFetchMoreView. This class never assigns it,
     * so it must be set before either of those is called.
     */
    public ExpandableDataAdapter fetchMoreAdapter;

    @Override
    public ErrorView getErrorView() {
        // Each call inflates a new view and starts an endless rotation on its loading child: from
        // 0 to -180 degrees around its centre every 150 ms, keeping the final frame between
        // repeats.
        final ViewGroup bottomErrorView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.comment__fetch_more_bottom_loading, null);
        RotateAnimation rotateAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(150);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        bottomErrorView.findViewById(R.id.loading).startAnimation(rotateAnimation);

        return new ErrorView() {
            @Override
            public View getView() {
                return bottomErrorView;
            }
        };
    }

    @Override
    public ListEmptyView getNoMoreView() {
        final View noMoreView = LayoutInflater.from(getContext()).inflate(R.layout.comment__fetch_more_bottom_no_more, null);
        return new ListEmptyView() {
            @Override
            public View getView() {
                return noMoreView;
            }
        };
    }

    public int getFirstVisibleIndex() {
        return getFirstVisiblePosition();
    }

    @Override
    public int getLastVisibleIndex() {
        return getLastVisiblePosition();
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {

    }

    @Override
    public void setFetchMoreEnable(boolean enable) {
        this.fetchMoreEnabled = enable;
    }

    @Override
    public void setListViewAware(final PullListener listener) {
        this.listener = listener;
        // Replaces any scroll listener set on this list earlier, so this must be the only scroll
        // listener the list uses.
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (FetchMoreExpandableListViewDisplayImpl.this.listener != null) {
                    // The boolean is true for every state other than idle, covering both touch
                    // scrolling and flinging.
                    FetchMoreExpandableListViewDisplayImpl.this.listener.onScrollStateChange(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (FetchMoreExpandableListViewDisplayImpl.this.listener != null) {
                    FetchMoreExpandableListViewDisplayImpl.this.listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Fires when the last visible row is within two rows of the end. For example, with
                // total 20, first 10 and visible 8, the check is 20 <= 20, so it fires. It repeats
                // on every scroll callback while this holds, so the listener must ignore calls
                // made while a load is already running.
                if (FetchMoreExpandableListViewDisplayImpl.this.fetchMoreEnabled && totalItemCount <= firstVisibleItem + visibleItemCount + 2) {
                    if (FetchMoreExpandableListViewDisplayImpl.this.listener != null) {
                        FetchMoreExpandableListViewDisplayImpl.this.listener.onLoadingMore();
                    }
                }
            }
        });
    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public LoadingView2 getLoadingView() {
        final View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.comment__fetch_more_bottom_load_more, null);
        return new LoadingView2() {

            @Override
            public View getView() {
                return loadingView;
            }
        };
    }

    @Override
    public HeaderHolder getHeaderHolder() {
        // Inflates the error layout and lets setTitle write into its message TextView. Each call
        // returns a separate view and holder.
        final ViewGroup bottomErrorView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.comment__fetch_more_bottom_error, null);
        final TextView messageView = (TextView) bottomErrorView.findViewById(R.id.error_message);
        return new HeaderHolder() {
            @Override
            public void setTitle(String title) {
                messageView.setText(title);
            }

            @Override
            public View getHeaderView() {
                return bottomErrorView;
            }
        };
    }

    @Override
    public void addFetchMoreView(View view) {
        this.fetchMoreAdapter.addFooterView(view);
    }

    @Override
    public void removeFetchMoreView(View view) {
        this.fetchMoreAdapter.removeFooterView(view);
    }

    @Override
    public void resetLoadingState() {

    }

    /**
     * 构造函数只给子类调用
     */
    protected FetchMoreExpandableListViewDisplayImpl(Context context) {
        super(context);
    }

}
