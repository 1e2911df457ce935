/*
 * A pull-to-refresh ListView that serves as a PullListView for one AbstractDataListAdapter. The
 * constructor stores the adapter and calls init, which connects pull-down gestures to the
 * PullListener, removes the row dividers and attaches the adapter. Scroll events reach the
 * listener after setListViewAware, and near the end of the list they also trigger onLoadingMore
 * while fetch-more is enabled. Footer views are added to and removed from the adapter, and refresh
 * state is driven through the base class's setRefreshing and onRefreshComplete.
 */
package cn.callalin.android.comment.fetchMore.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.saturn.PullToRefreshBase;
import com.handmark.pulltorefresh.saturn.PullToRefreshListView;

import app.list.contract.ErrorView;
import app.list.contract.HeaderHolder;
import app.list.contract.ListEmptyView;
import app.list.contract.LoadingView2;
import app.list.contract.PullListView;
import app.list.contract.impl.AbstractDataListAdapter;

import comment.android.mucang.cn.comment_core.R;

@Deprecated
public class FetchMoreListViewDisplayImpl<T, V extends View> extends PullToRefreshListView implements PullListView {
    /**
     * Read on every scroll callback, so calls to setFetchMoreEnable take effect on the next scroll
     * event.
     */
    public boolean fetchMoreEnabled;
    public final AbstractDataListAdapter<T, V> adapter;
    /**
     * Read by the pull-down callback when it fires. The scroll listener, by contrast, keeps the
     * listener it was given in setListViewAware.
     */
    public PullListener listener;

    public FetchMoreListViewDisplayImpl(Context context, AbstractDataListAdapter<T, V> adapter) {
        super(context);
        this.fetchMoreEnabled = false;
        // The adapter must be assigned before init(), because init passes this.adapter to
        // setAdapter.
        this.adapter = adapter;

        init();
    }

    @Override
    public ErrorView getErrorView() {
        final ViewGroup bottomErrorView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.comment__fetch_more_bottom_loading, null);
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
        final View noMoreView = LayoutInflater.from(getContext())
                .inflate(R.layout.comment__fetch_more_bottom_no_more, null);
        return new ListEmptyView() {
            @Override
            public View getView() {
                return noMoreView;
            }
        };
    }

    @Override
    public void resetLoadingState() {
        setRefreshing();
    }

    @Override
    public HeaderHolder getHeaderHolder() {
        final ViewGroup bottomErrorView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.comment__fetch_more_bottom_error, null);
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


    public final void init() {
        // Only pull-down is acted on, and only when a listener is set at the moment of the pull.
        // Pull-up does nothing here.
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listener != null) {
                    listener.onPullToRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The dividers belong to the wrapped inner ListView, not to the pull-to-refresh container.
        getRefreshableView().setDividerHeight(0);
        setAdapter(this.adapter);
    }

    public int getFirstVisibleIndex() {
        // Positions are read from the wrapped ListView, so they count the rows of that inner list.
        return getRefreshableView().getFirstVisiblePosition();
    }

    @Override
    public int getLastVisibleIndex() {
        return getRefreshableView().getLastVisiblePosition();
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        // When enabled, only a pull from the top is allowed. Otherwise all pulling is turned off.
        this.setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    @Override
    public void setFetchMoreEnable(boolean enable) {
        fetchMoreEnabled = enable;
    }

    @Override
    public void setListViewAware(final PullListener listener) {
        this.listener = listener;
        // Inside this listener, the name listener refers to the captured parameter, not the field.
        // Setting the field later does not change where these scroll events go; only another call
        // to this method does.
        this.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listener != null) {
                    listener.onScrollStateChange(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Same threshold as a two-row margin from the end. For example, with total 30,
                // first 22 and visible 6, the check is 30 <= 30, so it fires. It fires again on
                // every scroll callback while this holds.
                if (fetchMoreEnabled && totalItemCount <= firstVisibleItem + visibleItemCount + 2) {
                    if (listener != null) {
                        listener.onLoadingMore();
                    }
                }
            }
        });
    }


    @Override
    public void finishLoadMore() {
        // Ends the base class's refreshing state, which resetLoadingState starts through
        // setRefreshing.
        onRefreshComplete();
    }

    @Override
    public LoadingView2 getLoadingView() {
        final View loadingView = LayoutInflater.from(getContext())
                .inflate(R.layout.comment__fetch_more_bottom_load_more, null);
        return new LoadingView2() {

            @Override
            public View getView() {
                return loadingView;
            }
        };
    }

    @Override
    public void addFetchMoreView(View view) {
        adapter.addFooterView(view);
        // Notifies the adapter so the list lays out again with the footer added. The same is done
        // after a removal.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeFetchMoreView(View view) {
        adapter.removeFooterView(view);
        adapter.notifyDataSetChanged();
    }
}
