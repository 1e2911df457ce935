/*
 * Runs paged loading for a list. refresh fetches the first page through the PageLoader on
 * ThreadPool, and loadMore fetches the page after the stored pageInfo cursor and appends it. items
 * holds every loaded item, pageItems only the latest page, refreshState the first-page outcome and
 * loadMoreState whether paging may continue. Both methods set state on the main thread and post
 * results from the worker, and LoadMoreHelper reads the two states to decide when loadMore may
 * run.
 */
package app.arch.viewmodel;

import android.app.Application;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;

import app.arch.data.DataResult;
import app.arch.data.ValueLiveData;
import app.arch.data.ViewState;
import app.arch.source.PageLoader;

import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.arch.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据加载、下拉刷新、上拉加载更多的ViewModel类。
 *
 * @param <T> 每页列表项类型
 */
public class PagedViewModel<T> extends BaseViewModel {

    public ValueLiveData<List<T>> items = new ValueLiveData<>();
    public ValueLiveData<List<T>> pageItems = new ValueLiveData<>();
    public ValueLiveData<ViewState> refreshState = new ValueLiveData<>();
    public ValueLiveData<ViewState> loadMoreState = new ValueLiveData<>();
    /**
     * The last page returned, whose cursor loadMore sends to get the next page. While it is null,
     * any fetch asks for the first page.
     */
    public PageInfo pageInfo = null;

    public PageLoader<T> pageLoader;

    public boolean hasMore = true;

    public PagedViewModel(@NonNull Application application) {
        super(application);
    }

    public void setPageLoader(PageLoader<T> pageLoader) {
        this.pageLoader = pageLoader;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @MainThread
    public void loadMore() {
        // Setting LoadingState synchronously makes LoadMoreHelper's check reject further triggers
        // while this request runs.
        loadMoreState.setValue(ViewState.loading());
        ThreadPool.execute(() -> {
            DataResult<CommonPageData<T>> result = DataResult.fromCallable(() -> fetchPage(pageInfo));
            ViewState viewState = ViewState.fromResult(result);
            // For a successful result, fromResult yields only ContentState or EmptyState, so the
            // else branch handles failures. A failure leaves items and pageInfo unchanged and
            // publishes the error state.
            if (result.isSuccess()
                    && (viewState instanceof ViewState.ContentState
                    || viewState instanceof ViewState.EmptyState)) {
                hasMore = false;
                CommonPageData<T> data = result.getValue();
                List<T> page = data == null ? null : data.getItemList();
                // A new list is built from the current items plus the page, so observers get a
                // fresh instance. For example, 20 loaded items and a 10-item page post a 30-item
                // list.
                List<T> allItems = new ArrayList<>();
                List<T> t = items.getValue();
                if (t != null) {
                    allItems.addAll(t);
                }
                if (page != null) {
                    allItems.addAll(page);
                }
                items.postValue(allItems);
                pageItems.postValue(page);
                pageInfo = data;
                boolean hasMore = data != null && data.isHasMore();
                // ContentState keeps paging open. EmptyState, used when the page reports no more
                // data, stops LoadMoreHelper from calling loadMore.
                loadMoreState.postValue(hasMore ? ViewState.content() : ViewState.empty());
            } else {
                loadMoreState.postValue(viewState);
            }
        });
    }

    public LiveData<ViewState> getLoadMoreState() {
        return loadMoreState;
    }

    public LiveData<ViewState> getRefreshState() {
        return refreshState;
    }

    /**
     * 获取PageLoader最近一次加载的当页数据，用于动态加载更多下一页数据时，与上一页同步复用数据UI。
     * 所有页面的列表保存在{@link #items}中。
     *
     * @return 最后一页的列表项
     */
    public LiveData<List<T>> getPageItems() {
        return pageItems;
    }

    /**
     * 刷新列表控件列表数据时调用。
     *
     * @param showLoading 若为{@code true}则显示进度
     */
    @MainThread
    public void refresh(boolean showLoading) {
        // Only a refresh started with showLoading true sets LoadingState, so only that kind of
        // refresh is guarded against overlapping.
        if (refreshState.getValue() instanceof ViewState.LoadingState) {
            // 如果已经在加载中，则不要重复请求
            return;
        }
        if (showLoading) {
            refreshState.setValue(ViewState.loading());
        }
        ThreadPool.execute(() -> {
            DataResult<CommonPageData<T>> result = DataResult.fromCallable(() -> fetchPage((PageInfo) null));
            ViewState viewState = ViewState.fromResult(result);
            refreshState.postValue(viewState);
            if (result.isSuccess()
                    && (viewState instanceof ViewState.ContentState
                    || viewState instanceof ViewState.EmptyState)) {
                hasMore = true;
                CommonPageData<T> data = result.getValue();
                List<T> page = data == null ? null : data.getItemList();
                this.items.postValue(page);
                pageItems.postValue(page);
                pageInfo = data;
                boolean hasMore = data != null && data.isHasMore();
                loadMoreState.postValue(hasMore ? ViewState.content() : ViewState.empty());
            } else {
                // A failed refresh closes paging. refreshState also holds the error, so
                // LoadMoreHelper stays blocked until a later refresh succeeds.
                loadMoreState.postValue(ViewState.empty());
            }
        });
    }

    /**
     * 数据加载动作。
     *
     * @param currentPage 当前页，若为{@code null}则表示请求第一页数据
     * @return 分页数据的封装类型
     */
    @WorkerThread
    public final CommonPageData<T> fetchPage(@Nullable PageInfo currentPage) {
        // With no loader the page is null, which fromResult maps to EmptyState.
        if (pageLoader == null) {
            return null;
        }
        String cursor = currentPage == null ? null : currentPage.getCursor();
        return pageLoader.loadPage(cursor);
    }
}
