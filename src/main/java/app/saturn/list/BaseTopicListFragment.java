/*
 * Base fragment for a paged list shown in a pull-to-refresh recycler view, with a loading view and
 * an error view. Subclasses supply the adapter, the data source and the paging mode. The
 * PageRequest is built lazily on first use, so the first load, refresh and load-more all share one
 * loader. Results come back through pageListener into onLoadSuccess or onLoadError, which clear
 * the in-flight flags, merge the page into the adapter's list at a computed offset and switch
 * between the content, empty and error views. onViewCreated2 must run before any show method,
 * because those methods use the views it looks up.
 */
package app.saturn.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.fetcher.page.PageLoader;
import app.fetcher.page.PageRequest;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.ui.card.fragment.LazyFragment;
import app.widget.snackbar.SnackbarUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;
import cn.callalin.android.saturn.core.view.SaturnCommonErrorView;
import cn.callalin.android.saturn.core.view.SaturnCommonLoadingView;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * 基础列表页面
 */
public abstract class BaseTopicListFragment<M extends BaseModel> extends LazyFragment {
    public ViewGroup rootLayout;

    public SaturnCommonLoadingView loadingView;
    public SaturnCommonErrorView errorView;
    public XRecyclerView recyclerView;
    /**
     * The same list, under the name the role manager page uses.
     */
    public XRecyclerView params;

    /**
     * refreshing and loadingMore block duplicate requests while one is in flight; they are cleared
     * only in onLoadSuccess and onLoadError.
     */
    public boolean refreshing;
    public boolean loadingMore;
    public RecyclerPresenterAdapter<M> pageListAdapter;
    public List<M> items;
    public PageRequest<M> pageLoader;
    /**
     * Overwritten with getPageMode() each time a loader is created.
     */
    public PageModel.PageMode pageMode = PageModel.PageMode.CURSOR;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_base_recyclerview;
    }

    @Override
    public void onPrepare() {
        showLoadingView();
    }

    @Override
    public void loadData() {
        getPageLoader().refresh();
    }

    public PageRequest<M> getPageLoader() {
        // Created lazily, so the subclass's getPageMode, getPageSize and createDataSource are
        // called only when a load first needs the loader.
        if (pageLoader == null) {
            pageLoader = createPageLoader();
        }
        return pageLoader;
    }

    public PageLoader.PageCallback<M> pageListener = new PageLoader.PageCallback<M>() {
        @Override
        public void onLoaded(PageModel pageModel, List<M> items) {
            onLoadSuccess(pageModel, items);
        }

        @Override
        public void onFailed(PageModel pageModel) {
            onLoadError(pageModel);
        }
    };

    public abstract RecyclerPresenterAdapter<M> createAdapter();

    public abstract PageLoader<M> createDataSource();

    public abstract PageModel.PageMode getPageMode();

    public LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public final PageRequest<M> createPageLoader() {
        pageMode = getPageMode();
        PageRequest<M> defaultPageLoader;
        // A page size of 0 takes the createFirstPage branch, which is given no size; the default
        // size of 20 takes the sized branch.
        if (getPageSize() != 0) {
            // 使用分页大小
            defaultPageLoader = new PageRequest<>(PageRequest.createPage(pageMode, getPageSize()), createDataSource(), pageListener);
        } else {
            // 不使用分页大小
            defaultPageLoader = new PageRequest<>(PageRequest.createFirstPage(pageMode), createDataSource(), pageListener);
        }

        // The loader starts at the beginning: a null cursor in cursor mode, or the subclass's
        // start index in page mode.
        if (pageMode == PageModel.PageMode.CURSOR) {
            defaultPageLoader.setCursor(null);
        } else {
            defaultPageLoader.setPage(getPageStartIndex());
        }
        return defaultPageLoader;
    }

    public final void showNetworkError() {
        loadingView.hide();
        recyclerView.setVisibility(View.GONE);
        showNetworkErrorView();
    }

    /**
     * 显示加载更多失败
     */
    public void showLoadMoreError() {
        Snackbar snackbar = SnackbarUtils.make(recyclerView, R.string.ui_framework__loading_more_error);
        snackbar.setAction(R.string.ui_framework__retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only the next page; the current list stays as it is.
                pageLoader.loadNext();
            }
        });
        snackbar.show();
    }

    public final void showNoResult() {
        loadingView.hide();
        recyclerView.setVisibility(View.GONE);
        showNoResultView();
    }

    // 下拉刷新回调
    public void onRefresh5() {
        // A refresh is ignored while another one is running.
        if (!refreshing) {
            refreshing = true;
            getPageLoader().refresh();
        }
    }

    public void reloadData() {
        // Resets the loader's page to the start index before tryLoad starts the load again from
        // the top.
        loadFromStart();
        scrollToTop();
        tryLoad();
    }

    /**
     * 加载第一页
     */
    public final void loadFromStart() {
        getPageLoader().setPage(getPageStartIndex());
    }

    public void showContent() {
        loadingView.hide();
        errorView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showNoResultView() {
        errorView.show(CallalinConfig.getContext().getString(R.string.saturn__message_no_result), R.drawable.saturn__ic_search_no_result, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoad();
            }
        });
    }

    public void setRootBackgroundColor(@ColorInt int color) {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    public void showNetworkErrorView() {
        errorView.show(CallalinConfig.getContext().getString(R.string.saturn__message_no_network), R.drawable.saturn__empty_view_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry always runs; the toast only warns that there is still no connection.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(R.string.ui_framework__loading_error);
                }
                tryLoad();
            }
        });
    }

    public void showLoadingView() {
        errorView.hide();
        recyclerView.setVisibility(View.GONE);
        loadingView.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int getPageStartIndex() {
        return 0;
    }

    public int getPageSize() {
        return 20;
    }

    public void onLoadMore() {
        if (!isLoadMoreEnabled()) {
            return;
        }
        // Load-more is skipped when a subclass disables it or when a load-more is already in
        // progress.
        if (!loadingMore) {
            loadingMore = true;
            getPageLoader().loadNext();
        }
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onViewCreated2(View view, Bundle args) {
        rootLayout = (ViewGroup) findView(R.id.layout_root);
        loadingView = (SaturnCommonLoadingView) findView(R.id.layout_loading_view);
        errorView = (SaturnCommonErrorView) findView(R.id.layout_error_view);

        recyclerView = view.findViewById(R.id.base_x_recycler_view);
        params = recyclerView;
        recyclerView.setLayoutManager(createLayoutManager());
        // Pull-to-refresh and load-more gestures on the list are routed to onRefresh5 and
        // onLoadMore, which guard against repeated requests.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onRefresh5();
            }

            @Override
            public void onLoadMore() {
                BaseTopicListFragment.this.onLoadMore();
            }
        });

        pageListAdapter = createAdapter();
        // onLoadSuccess reads pageListAdapter for every non-empty page, so createAdapter needs to
        // return an adapter.
        if (pageListAdapter != null) {
            recyclerView.setAdapter(pageListAdapter);
        }
    }

    public void onLoadError(PageModel pageModel) {
        // Results that arrive after the fragment has been removed are dropped.
        if (!isAdded()) {
            return;
        }
        if (refreshing) {
            refreshing = false;
            recyclerView.refreshComplete();
        }
        // A failure on a page that isLastPage accepts (null cursor, or the start page index)
        // replaces the list with the network error; any other page keeps the list and offers a
        // retry snackbar.
        if (isLastPage(pageModel)) {
            showNetworkError();
        } else {
            if (loadingMore) {
                loadingMore = false;
                recyclerView.loadMoreError();
            }
            showLoadMoreError();
        }
    }

    /**
     * 默认游标模式下以cursor是否为null判断，页码模式下以页码是否为起始页判断，子类可覆写此方法
     */
    public boolean isLastPage(PageModel pageModel) {
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            return pageModel.getCursor() == null;
        } else {
            return pageModel.getPage() == getPageStartIndex();
        }
    }

    /**
     * Whether the page is the first one: a null cursor, or the start page index.
     */
    public boolean isFirstPage(PageModel pageModel) {
        // Uses the same test as isLastPage, so a subclass that overrides isLastPage changes this
        // result too.
        return isLastPage(pageModel);
    }

    /**
     * 页面数据加载成功，渲染到界面
     *
     * @param pageModel 分页信息
     * @param pageItems 数据列表
     */
    public void onLoadSuccess(PageModel pageModel, List<M> pageItems) {
        // The guard stops the views from being touched once the fragment is no longer attached to
        // a live activity.
        if (!isAdded() || isDetached() || getActivity() == null || getContext() == null) {
            return;
        }
        if (refreshing) {
            refreshing = false;
            recyclerView.refreshComplete();
        }
        if (loadingMore) {
            loadingMore = false;
            recyclerView.loadMoreComplete();
        }

        // A non-empty page is merged into the adapter's current list; items only holds the list
        // during the merge and is cleared afterwards.
        if (!CollectionUtils.isEmpty(pageItems)) {
            items = pageListAdapter.getDataList();
            items = mergeItems(items, pageItems, pageModel);
            pageListAdapter.setDataList(items);
            items = null;
            recyclerView.setNoMore(false);
            showContent();
        } else {
            // An empty page that isLastPage accepts shows the empty view; an empty later page only
            // marks the list as having no more items.
            if (isLastPage(pageModel)) {
                showNoResult();
            } else {
                recyclerView.setNoMore(true);
            }
        }
    }

    public List<M> mergeItems(List<M> itemList, List<M> addList, PageModel loader) {
        // The new page goes into the existing list at the offset from computeItemOffset.
        return CollectionUtils.merge(itemList, addList, computeItemOffset(itemList, loader));
    }

    public final int computeItemOffset(List<M> items, PageModel pageModel) {
        // In page mode the offset is the page size times the number of pages past the start: with
        // size 20 and start index 0, page 2 merges at 40.
        if (pageModel.getPageMode() == PageModel.PageMode.PAGE) {
            return pageModel.getPageSize() * (pageModel.getPage() - getPageStartIndex());
        }
        // In cursor mode a non-null cursor puts the page after the current items, for example at
        // 30 when 30 are shown; a null cursor, or a null list, merges at 0.
        if (items != null && pageModel.getCursor() != null) {
            return items.size();
        }
        return 0;
    }

}
