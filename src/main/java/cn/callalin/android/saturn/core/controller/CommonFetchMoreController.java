/*
 * Drives a pull-to-refresh list backed by a DataAdapter. loadData reloads the first page, and
 * onLoadMore, called by FetchMoreHelper, appends the next one. Both run fetchData on a background
 * thread through CallalinConfig.execute, then post list changes to the main thread with
 * ToastUtils.runOnMain. The shared cursor field carries paging state between requests. The loading
 * flag stops a refresh and a load-more from overlapping, and it is cleared in a posted finally
 * step. Setup must go in this order: attach sets the context and views, then initListView creates
 * the adapter and footer, and only then can loads run.
 */
package cn.callalin.android.saturn.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.shared.base.saturn.core.adapter.DataAdapter;
import app.social.talent.CommonFetchMoreFragment;
import app.debug.tools.DimenUtils;
import app.debug.tools.ErrorMessages;
import app.debug.tools.FetchMoreHelper;
import app.debug.tools.SaturnLog;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.core.ui.LoadingTipsView;
import cn.callalin.android.saturn.core.ui.SaturnPullToRefreshListView;

import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上拉加载更多的统一控制器
 */
public abstract class CommonFetchMoreController<T, V extends View>
        implements FetchMoreHelper.OnLoadMoreListener {

    private static final String SATURN_PULL_TO_REFRESH = "saturn-pull-to-refresh";

    public DataAdapter<T, V> adapter;

    public RefreshListener<T, V> refreshListener;
    public SaturnPullToRefreshListView refreshListView;
    public FetchMoreHelper loadMoreHelper;
    public MoreView moreView;
    public LoadingTipsView tipsView;
    public Context context;
    public LoadingDialog loadingDialog;

    /**
     * This field is created lazily by getFetchMoreTrigger and reused afterward.
     */
    public CommonFetchMoreFragment fetchMoreTrigger;
    /**
     * attach, startRefresh and initListView all read this flag, so setting it before attach still
     * takes effect.
     */
    public boolean refreshDisabled;

    public void disableRefresh() {
        // Before attach the list view is null, so only the flag is set here; attach calls this
        // again to apply it.
        if (getRefreshListView() != null) {
            getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        }
        refreshDisabled = true;
    }

    @NonNull
    public ValueHolder createRequest() {
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setValue(cursor);
        return valueHolder;
    }

    public DataAdapter<T, V> getAdapter() {
        return adapter;
    }

    public Context getContext() {
        return context;
    }

    /** The context of the page that hosts this controller's list. */
    public Context getHostContext() {
        return context;
    }

    public SaturnPullToRefreshListView getRefreshListView() {
        return refreshListView;
    }

    public LoadingDialog getLoadingDialog() {
        // The dialog is created on first use from the stored context, so attach must have run
        // first.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    public interface RefreshListener<T, V extends View> {
        void onRefresh(CommonFetchMoreController<T, V> controller);
    }

    /**
     * updateTips, updateEmptyState and onLoadError read this value; when it is false, they hide
     * the tips view.
     */
    public boolean hasMore = true;

    public boolean pullEnabled = true;

    public boolean isPullEnabled() {
        return pullEnabled;
    }

    public static class MoreView extends FrameLayout {
        public View progressBar;
        public TextView loadingText;

        public MoreView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            // The layout is inflated into this FrameLayout, so the ids below are looked up inside
            // the footer itself.
            View.inflate(getContext(), R.layout.saturn__listview_foot_view, this);
            progressBar = findViewById(R.id.moreProgress);
            loadingText = (TextView) findViewById(R.id.loading_text);
        }

        public void showLoading() {
            progressBar.setVisibility(VISIBLE);
            loadingText.setText("正在加载...");
        }
    }

    /**
     * This flag is set on the caller's thread and cleared in a runnable posted to the main thread
     * after fetching finishes.
     */
    public boolean loading;
    /**
     * The cursor is written on the main thread only after a response with a non-empty list.
     */
    public String cursor;

    public void loadData() {
        // Returning early here also skips startRefresh, so pendingRefreshes stays balanced when a
        // load is already running.
        if (loading) {
            return;
        }
        loading = true;
        cursor = null;

        // Every startRefresh needs a matching finishRefresh. The finally block posts that matching
        // call, or onLoadError does on failure.
        startRefresh();
        this.cursor = null;
        onLoadStart();

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean failed = false;
                try {
                    // createRequest reads the cursor on the background thread, after it was
                    // cleared above.
                    final ValueHolder requestHolder = createRequest();

                    final FetchResponse<T> response
                            = fetchData(requestHolder);
                    final List<T> data = response.getList();

                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty page replaces the whole list and advances the cursor. An
                            // empty page clears the list so stale rows disappear, and the cursor
                            // stays null.
                            if (CollectionUtils.isNotEmpty(data)) {
                                replaceItems(requestHolder, data);
                                String tmpCursor = updateCursor(requestHolder, data, response.getCursor());
                                cursor = tmpCursor;
                                Logger.info("loadData get cursor", String.valueOf(cursor));
                            } else {
                                adapter.getDataList().clear();
                                adapter.notifyDataSetChanged();
                            }
                            // shouldHandleResult returns false by default, so
                            // DimenUtils.handleResult runs unless a subclass takes over the
                            // result.
                            if (!shouldHandleResult(requestHolder, loadMoreHelper, response)) {
                                DimenUtils.handleResult(loadMoreHelper, response);
                            }
                        }
                    });

                    // This is called from the background thread; updateEmptyState posts its own
                    // work to the main thread.
                    updateEmptyState(data);
                } catch (ApiException e) {
                    SaturnLog.logException(e);
                    // Setting failed stops the finally block from calling finishRefresh a second
                    // time, because onLoadError already posts one.
                    failed = true;
                    onLoadError(e);
                    bindRetry();
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    failed = true;
                    // Any other failure shows a fixed retry message instead of the exception's own
                    // text.
                    onLoadError(new RuntimeException("加载失败，点此重试吧"));
                    bindRetry();
                } finally {
                    // Cleared on the main thread after the posted results, so the next load sees the
                    // updated cursor. On failure onLoadError has already posted finishRefresh.
                    final boolean finishPosted = failed;

                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            if (!finishPosted) {
                                finishRefresh();
                            }
                            onDataReady();
                            onFetchFinished();
                        }
                    });
                }
            }
        });
    }

    /**
     * The listener removes itself after one click, so each failure allows exactly one retry
     * through the tips view.
     */
    public final void bindRetry() {
        tipsView.setOnClickRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.showLoading();
                loadData();
                tipsView.setOnClickRetryListener(null);
            }
        });
    }

    /**
     * This method runs on a background thread and must not touch views. An ApiException keeps its
     * own error message, while any other exception is shown as the fixed retry text.
     */
    public abstract FetchResponse<T> fetchData(ValueHolder requestHolder)
            throws Exception;

    // 刷新计数，归零时才真正结束刷新
    public AtomicInteger pendingRefreshes = new AtomicInteger(0);

    /**
     * Each call decrements the counter, and the spinner stops only when it reaches zero. For
     * example, after two startRefresh calls the counter is 2: the first finishRefresh leaves 1
     * with the spinner still running, and the second reaches 0 and stops it.
     */
    public void finishRefresh() {
        Logger.debug(SATURN_PULL_TO_REFRESH, "setRefreshComplete");

        pendingRefreshes.addAndGet(-1);
        if (pendingRefreshes.get() <= 0) {
            // Clamped to zero so an unmatched finishRefresh never drives the counter negative.
            pendingRefreshes.set(0);

            refreshListView.onRefreshComplete();
            Logger.debug(SATURN_PULL_TO_REFRESH, "real stop");
        }
    }

    public void startRefresh() {
        Logger.debug(SATURN_PULL_TO_REFRESH, "startRefresh");

        // 如果没有刷新，则设置刷新状态
        if (!refreshListView.isRefreshing() && !refreshDisabled) {
            refreshListView.setRefreshing();
            Logger.debug(SATURN_PULL_TO_REFRESH, "startRefresh real refresh");
        }
        pendingRefreshes.addAndGet(1);
    }


    public void onLoadStart() {
    }

    public void onDataReady() {
    }

    /**
     * Given the items of a page and the cursor from the server, this returns the cursor for the
     * next request.
     */
    public abstract String computeCursor(List<T> dataList, String cursor);

    public String updateCursor(ValueHolder requestHolder, List<T> dataList, String cursor) {
        return computeCursor(dataList, cursor);
    }

    public void replaceItems(ValueHolder valueHolderRequest, List<T> data) {
        adapter.getDataList().clear();
        adapter.getDataList().addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void appendItems(ValueHolder requestHolder, List<T> dataList) {
        adapter.getDataList().addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    public PullToRefreshBase.OnRefreshListener<ListView> createRefreshListener() {
        return null;
    }

    public abstract DataAdapter<T, V> createAdapter(ListView refreshListView);

    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        loading = true;

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The footer's loading state is posted before the fetch, so it shows while
                    // fetchData runs.
                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            moreView.showLoading();
                        }
                    });
                    final ValueHolder requestHolder = createRequest();
                    Logger.info("doFetchMore use cursor", String.valueOf(requestHolder.getValue()));
                    final FetchResponse<T> response = fetchData(requestHolder);
                    final List<T> data = response.getList();
                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (CollectionUtils.isNotEmpty(data)) {
                                appendItems(requestHolder, data);
                                String tmpCursor = updateCursor(requestHolder, data, response.getCursor());
                                cursor = tmpCursor;
                                Logger.info("fetchMore calculate cursor", String.valueOf(cursor));
                            }
                            if (!shouldHandleResult(requestHolder, loadMoreHelper, response)) {
                                DimenUtils.handleResult(loadMoreHelper, response);
                            }
                        }
                    });
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    // Load-more failures show the dialog through showExceptionMessage rather than
                    // the tips view.
                    showExceptionMessage(e);
                } finally {
                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            onFetchFinished();
                        }
                    });
                }
            }
        });
    }

    public void onFetchFinished() {

    }

    public abstract String getTipsText();

    public int getTipsImageRes() {
        return 0;
    }

    public void updateTips() {
        if (!hasMore) {
            tipsView.hide();
        } else {
            tipsView.showTips(getTipsText(), getTipsImageRes());
        }
    }

    /**
     * 上拉加载更多出现异常时的提示，可以重写
     *
     * @param e 异常
     */
    public void showExceptionMessage(Exception e) {
        // The message is built on the calling thread. showFailure posts again, so the dialog
        // appears after a second main-thread hop.
        final String message = ErrorMessages.fromException(e);
        ToastUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                showFailure(message);
            }
        });
    }

    public void showFailure(final String message) {
        // Posting to the main thread lets callers on the fetch thread use this method directly.
        ToastUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().showFailure(message);
            }
        });
    }

    /**
     * Tips are hidden when there is nothing more to load or the page has items. Only for an empty
     * page does updateTips show them.
     */
    public void updateEmptyState(final List<T> data) {
        ToastUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!hasMore) {
                    tipsView.hide();
                } else {
                    // For example, with hasMore true and an empty page, updateTips shows
                    // getTipsText() and getTipsImageRes().
                    if (CollectionUtils.isNotEmpty(data)) {
                        tipsView.hide();
                    } else {
                        updateTips();
                    }
                }
            }
        });
    }

    public void onLoadError(Exception exception) {
        // The finishRefresh posted below balances the startRefresh from loadData.
        final String message = ErrorMessages.fromException(exception);

        ToastUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
                // With no items on screen, the failure dialog is shown. Otherwise the items stay
                // and the message goes to the tips view, unless hasMore is false.
                if (CollectionUtils.isEmpty(adapter.getDataList())) {
                    showFailure(message);
                } else {
                    if (!hasMore) {
                        tipsView.hide();
                    } else {
                        tipsView.showTips(message);
                    }
                }
            }
        });
    }

    public int getInitialPage() {
        return 0;
    }

    /**
     * 附加到页面上
     *
     * @param activity       activity
     * @param listView       listView
     * @param loadingTipView tips view
     */
    public void attach(Context activity, SaturnPullToRefreshListView listView, LoadingTipsView loadingTipView) {
        this.context = activity;
        this.refreshListView = listView;
        listView.setShowIndicator(false);
        this.tipsView = loadingTipView;
        // This reapplies disableRefresh, which could not set the mode on a list view that was null
        // before attach.
        if (refreshDisabled) {
            disableRefresh();
        }
    }

    public void restoreState(Bundle state) throws InternalException {
    }

    /**
     * @return 额外的状态数据
     */
    public abstract Bundle getExtraState();

    /**
     * 保存状态
     *
     * @return 状态数据Bundle
     */
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        // The extra state is merged first, then the class name is written under a fixed key, so an
        // extra entry with that key is overwritten.
        Bundle extraState = getExtraState();
        if (extraState != null) {
            bundle.putAll(extraState);
        }
        bundle.putString("__controller_class_name__", getClass().getName());
        return bundle;
    }

    public void onResume() {
    }

    public void release() {
        if (getAdapter() != null) {
            getAdapter().release();
        }
    }

    public void initListView() {
        // These use the context and list view from attach. The same inner ListView receives the
        // adapter and the FetchMoreHelper with the footer.
        moreView = new MoreView(getContext());
        adapter = createAdapter((ListView) refreshListView.getRefreshableView());
        loadMoreHelper = new FetchMoreHelper((ListView) refreshListView.getRefreshableView(), adapter, moreView, this);

        final PullToRefreshBase.OnRefreshListener<ListView> listener = createRefreshListener();
        // A null listener from createRefreshListener turns pulling off, whatever refreshDisabled
        // says.
        if (listener != null) {
            refreshListView.setMode(refreshDisabled
                    ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The subclass's pull listener runs first, then refreshListener if one is set.
                    listener.onRefresh(refreshView);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(CommonFetchMoreController.this);
                    }
                }
            });
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        refreshListView.setAdapter(adapter);
    }

    /**
     * Returning true skips DimenUtils.handleResult after both refresh and load-more responses.
     */
    public boolean shouldHandleResult(ValueHolder requestHolder,
                                      FetchMoreHelper loadMoreHelper, FetchResponse<T> response) {
        return false;
    }

    /**
     * Called when the list's fragment drops its views: ends this controller through onRelease.
     */
    public void release2() {
        onRelease();
    }

    /**
     * Lets go of the adapter; subclasses that registered receivers in onResume unregister them
     * here after calling super.
     */
    public void onRelease() {
        release();
    }

    /**
     * The fragment that shows this controller's list.
     */
    public CommonFetchMoreFragment getFragment() {
        return getFetchMoreTrigger();
    }

    public CommonFetchMoreFragment getFetchMoreTrigger() {
        // The first call creates the fragment and binds it to this controller; later calls return
        // that same instance.
        if (fetchMoreTrigger != null) {
            return fetchMoreTrigger;
        }
        fetchMoreTrigger = new CommonFetchMoreFragment();
        fetchMoreTrigger.setController(this);
        return fetchMoreTrigger;
    }
}
