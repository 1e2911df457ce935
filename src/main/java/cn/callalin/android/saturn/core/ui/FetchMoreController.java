package cn.callalin.android.saturn.core.ui;

import android.os.Handler;
import android.os.Looper;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a list page after page by cursor. Pages are requested off the main thread, one at a time;
 * the results are told on the main thread. Starting over with loadData drops a page still on its
 * way.
 */
public class FetchMoreController<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FetchMoreStateListener<T> stateListener;
    public FetchMoreAware fetchMoreAware;
    public FetchMoreDataHandler<T> dataHandler;

    /** The cursor of the next page; null before the first page. */
    public String cursor;
    public boolean hasMore = true;
    public boolean loading;
    /** Bumped on every start over, so late pages of an earlier round are known. */
    public int generation;

    public void setUp(FetchMoreStateListener<T> stateListener, FetchMoreAware fetchMoreAware,
                      FetchMoreDataHandler<T> dataHandler) {
        this.stateListener = stateListener;
        this.fetchMoreAware = fetchMoreAware;
        this.dataHandler = dataHandler;
        fetchMoreAware.setFetchMoreEnable(false);
        fetchMoreAware.setFetchMoreListener(new FetchMoreAware.FetchMoreListener() {
            @Override
            public void requestFetchMore() {
                fetchMore();
            }
        });
    }

    /** Starts over from the first page. */
    public void loadData() {
        generation++;
        cursor = null;
        hasMore = true;
        loading = false;
        load(null);
    }

    /** Loads the next page, unless one is loading or the last page is in. */
    public void fetchMore() {
        if (loading || !hasMore) {
            return;
        }
        ValueHolder holder = new ValueHolder();
        holder.setValue(cursor);
        load(holder);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void load(final ValueHolder holder) {
        loading = true;
        fetchMoreAware.setFetchMoreEnable(false);
        stateListener.onBeforeLoading();
        dataHandler.onLoading(holder);
        final int round = generation;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FetchResponse<T> response = null;
                Exception failure = null;
                try {
                    response = dataHandler.requestData(holder);
                } catch (Exception e) {
                    failure = e;
                }
                final FetchResponse<T> result = response;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(round, result, error);
                    }
                });
            }
        });
    }

    private void deliver(int round, FetchResponse<T> response, Exception error) {
        if (round != generation) {
            if (response != null) {
                stateListener.onDataAbandon(response);
            }
            return;
        }
        loading = false;
        if (error != null || response == null) {
            // The same page may be asked for again.
            fetchMoreAware.setFetchMoreEnable(hasMore);
            stateListener.onLoadFail(error != null ? error : new IllegalStateException("empty page"));
            return;
        }
        cursor = response.getCursor();
        hasMore = response.isHasMore();
        stateListener.onLoadingSuccess(response);
        fetchMoreAware.setFetchMoreEnable(hasMore);
        if (!hasMore) {
            stateListener.onNoMoreData();
        }
    }
}
