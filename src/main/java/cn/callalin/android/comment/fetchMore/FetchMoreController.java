package cn.callalin.android.comment.fetchMore;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.callback.ApiCallback;
import app.core.util.CollectionUtils;
import app.list.contract.DataList;
import app.list.contract.EmptyViewProvider;
import app.list.contract.HeaderHolder;
import app.list.contract.LoadingDisplay;
import app.list.contract.PullListView;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import cn.callalin.android.core.api.ApiResponse;

import java.util.List;

/**
 * Loads a list page after page by cursor into its data list and shows the pages in its list
 * display: a pull starts over from the first page, scrolling near the end asks for the next one.
 * Each page is fetched off the main thread (fetchData, then handleResponse) and shown on it; the
 * list's foot shows the page loading, a failure (tap to try again) or that no more pages follow.
 * The empty view shows once a first page came back empty. The loading display serves operations
 * of the list's owner (showOperating, hideOperating).
 */
@Deprecated
public abstract class FetchMoreController<T> implements PullListView.PullListener {
    public final Context context;
    public final PullListView listViewDisplay;
    public final EmptyViewProvider emptyViewProvider;
    public final DataList<T> adapter;
    public final LoadingDisplay dialogDisplay;

    /** The cursor of the next page; null for the first page. */
    public String cursor;
    public boolean hasMore = true;
    public boolean loading;
    public boolean emptyViewSet;
    /** The view now at the list's foot (loading, failure or no more), or null. */
    public View footView;
    /** Bumped on every start over, so a page of an earlier round is dropped. */
    public int generation;

    public FetchMoreController(Context context, PullListView listViewDisplay, EmptyViewProvider emptyViewProvider,
                               DataList<T> adapter, LoadingDisplay dialogDisplay) {
        this.context = context;
        this.listViewDisplay = listViewDisplay;
        this.emptyViewProvider = emptyViewProvider;
        this.adapter = adapter;
        this.dialogDisplay = dialogDisplay;
        listViewDisplay.setListViewAware(this);
        listViewDisplay.setPullToRefreshEnable(true);
        // The first page is asked for by the list's first scroll callback (its first layout).
        listViewDisplay.setFetchMoreEnable(true);
    }

    /** The cursor of the page after the given one (not empty). */
    public abstract String calculateCursor(List<T> datas);

    /** Requests the page at the holder's cursor (null value: the first page); off the main thread. */
    public abstract ApiResponse fetchData(ValueHolder value) throws Exception;

    /** Reads a page from the response; off the main thread. */
    public abstract FetchResponse<T> handleResponse(ApiResponse response);

    public Context getContext() {
        return context;
    }

    public DataList<T> getAdapter() {
        return adapter;
    }

    public PullListView getListViewDisplay() {
        return listViewDisplay;
    }

    public LoadingDisplay getDialogDisplay() {
        return dialogDisplay;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
        if (cursor == null) {
            // Starting over: a page still on its way belongs to the earlier round.
            generation++;
            loading = false;
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            setFootView(null);
        }
        listViewDisplay.setFetchMoreEnable(hasMore);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void showOperating() {
        dialogDisplay.show("请稍候...");
    }

    public void hideOperating() {
        dialogDisplay.hide();
    }

    /** Starts over from the first page; the list is replaced when it comes. */
    public void refresh() {
        setCursor(null);
        hasMore = true;
        load(true);
    }

    /** Asks for the next page, unless one is loading or the last one is in. */
    public void fetchMore() {
        if (loading || !hasMore) {
            return;
        }
        load(false);
    }

    @Override
    public void onScrollStateChange(boolean touchScroller, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onPullToRefresh() {
        refresh();
    }

    @Override
    public void onLoadingMore() {
        fetchMore();
    }

    public void load(final boolean startOver) {
        loading = true;
        final int round = generation;
        final ValueHolder holder = new ValueHolder();
        holder.setValue(cursor);
        setFootView(startOver ? null : listViewDisplay.getLoadingView().getView());
        ApiExecutor.execute(new ApiCallback<FetchResponse<T>>() {
            @Override
            public FetchResponse<T> request() throws Exception {
                return handleResponse(fetchData(holder));
            }

            @Override
            public void onApiStarted() {
            }

            @Override
            public void onApiSuccess(FetchResponse<T> response) {
                if (round != generation) {
                    return;
                }
                List<T> list = response.getList();
                if (startOver) {
                    adapter.clearData();
                }
                adapter.appendData(list);
                cursor = CollectionUtils.isNotEmpty(list) ? calculateCursor(list) : response.getCursor();
                hasMore = response.isHasMore();
                listViewDisplay.setFetchMoreEnable(hasMore);
                setFootView(hasMore ? null : listViewDisplay.getNoMoreView().getView());
                if (!emptyViewSet && adapter.getDataSize() == 0) {
                    emptyViewSet = true;
                    listViewDisplay.setEmptyView(emptyViewProvider.getView());
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                if (round != generation) {
                    return;
                }
                // Scrolling asks no more until the failure is tapped (or the list is pulled).
                listViewDisplay.setFetchMoreEnable(false);
                HeaderHolder failure = listViewDisplay.getHeaderHolder();
                failure.setTitle("加载失败，点击重试");
                failure.getHeaderView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!loading) {
                            listViewDisplay.setFetchMoreEnable(hasMore);
                            load(startOver);
                        }
                    }
                });
                setFootView(failure.getHeaderView());
            }

            @Override
            public void onApiFinished() {
                if (round != generation) {
                    return;
                }
                loading = false;
                listViewDisplay.finishLoadMore();
            }
        });
    }

    /** Puts the view at the list's foot in place of the one there (null: none). */
    public void setFootView(View view) {
        if (footView == view) {
            return;
        }
        if (footView != null) {
            listViewDisplay.removeFetchMoreView(footView);
        }
        footView = view;
        if (view != null) {
            listViewDisplay.addFetchMoreView(view);
        }
    }
}
