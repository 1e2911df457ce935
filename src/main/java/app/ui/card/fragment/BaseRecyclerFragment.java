/*
 * Drives a paged list in an XRecyclerView, whose own refresh and load-more callbacks start loads
 * through a lazily built PageRequest. Results come back through pageLoadListener. onPageLoaded
 * ends the refresh or load-more indicator, merges the data by page offset and marks the end with
 * setNoMore. onPageLoadFailed ends the indicators and passes control to the abstract onRefreshed
 * or onLoadMoreData. The refreshing and loadingMore flags tie each indicator to the request that
 * started it.
 */
package app.ui.card.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.ad.viewutil.ViewUtils;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.fetcher.page.PageLoader;
import app.fetcher.page.PageRequest;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;

import java.util.List;

public abstract class BaseRecyclerFragment<M extends BaseModel> extends LazyFragment {
    public XRecyclerView recyclerView;
    public RecyclerPresenterAdapter<M> adapter;
    public List<M> pageItems;
    public boolean refreshing;
    public FrameLayout loadingContainer;

    public boolean loadingMore;
    public boolean hasMore = true;

    /**
     * Holds CURSOR until createPageLoader replaces it with getPageMode().
     */
    public PageModel.PageMode pageMode = PageModel.PageMode.CURSOR;
    public PageRequest<M> pageLoader;

    @Override
    public void onPrepare() {
        hideLoadingView();
        showLoadingView();
    }

    @Override
    public void loadData() {
        getPageLoader().refresh();
    }

    public int getEmptyMessageResId() {
        return R.string.ui_framework__loading_empty_data_message;
    }

    public PageRequest<M> getPageLoader() {
        if (pageLoader == null) {
            pageLoader = createPageLoader();
        }
        return pageLoader;
    }

    public LinearLayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    public void hideLoadingView() {
        if (loadingContainer == null || recyclerView == null) {
            return;
        }
        loadingContainer.removeAllViews();
        loadingContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * In cursor mode the loader always starts from a null cursor, which is what isFirstPage treats
     * as the first page.
     */
    public final PageRequest<M> createPageLoader() {
        PageRequest<M> pageRequest;
        pageMode = getPageMode();
        if (getPageSize() != 0) {
            pageRequest = new PageRequest<>(PageRequest.createPage(pageMode, getPageSize()),
                    createDataProvider(),
                    pageLoadListener);
        } else {
            pageRequest = new PageRequest<>(PageRequest.createFirstPage(pageMode),
                    createDataProvider(),
                    pageLoadListener);
        }
        if (pageMode == PageModel.PageMode.CURSOR) {
            pageRequest.setCursor((String) null);
        } else {
            pageRequest.setPage(getStartPage());
        }
        return pageRequest;
    }

    public void showEmptyView() {
        String emptyMessage = StringUtils.getString(getEmptyMessageResId());
        showEmptyState(-1, emptyMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoad();
            }
        });
    }

    public final void refreshCurrentPage() {
        // Sets the loader's page number back to getStartPage().
        getPageLoader().setPage(getStartPage());
    }

    public void reloadData() {
        refreshCurrentPage();
        getPageLoader().refresh();
    }

    public void onPageLoadFailed(PageModel pageModel) {
        // A failed first page removes the loading overlay, ends a pull refresh and calls
        // onRefreshed; the subclass decides what to show.
        if (isFirstPage(pageModel)) {
            hideLoadingView();
            if (refreshing) {
                refreshing = false;
                recyclerView.refreshComplete();
            }
            onRefreshed();
        } else {
            // A later-page failure ends the load-more footer only when onLoadMore started it, then
            // lets the subclass react.
            if (loadingMore) {
                loadingMore = false;
                recyclerView.loadMoreError();
            }
            onLoadMoreData();
        }
    }

    public void showLoadingView() {
        if (loadingContainer == null || recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        View content = ViewUtils.inflate(loadingContainer, R.layout.ui_framework__view_loading);
        loadingContainer.addView(content);
    }

    public int getStartPage() {
        return 0;
    }

    public int getPageSize() {
        return 20;
    }

    public boolean canLoadMore() {
        return hasMore || isLoadMoreEnabled();
    }

    /**
     * loadingMore is set before the request, so the load callbacks know to end the footer
     * indicator.
     */
    public void onLoadMore() {
        if (shouldLoadMore()) {
            loadingMore = true;
            getPageLoader().loadNext();
        }
    }

    public boolean shouldLoadMore() {
        return true;
    }

    public abstract RecyclerPresenterAdapter<M> createAdapter();

    public abstract PageModel.PageMode getPageMode();

    public abstract PageLoader<M> createDataProvider();

    public abstract void onRefreshed();

    public abstract void onLoadMoreData();

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        recyclerView = findViewById2(R.id.base_x_recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Ignores repeated pulls until onPageLoaded or onPageLoadFailed clears the flag
                // for a first page.
                if (!refreshing) {
                    refreshing = true;
                    reloadData();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more is skipped during a refresh, so a next-page request never overlaps a
                // reload.
                if (!refreshing) {
                    BaseRecyclerFragment.this.onLoadMore();
                }
            }
        });
        loadingContainer = (FrameLayout) view.findViewById(R.id.ui_framework__loading_container);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * A field initializer, so it exists before createPageLoader hands it to the PageRequest.
     */
    public PageLoader.PageCallback<M> pageLoadListener = new PageLoader.PageCallback<M>() {
        @Override
        public void onLoaded(PageModel pageModel, List<M> data) {
            onPageLoaded(pageModel, data);
        }

        @Override
        public void onFailed(PageModel pageModel) {
            onPageLoadFailed(pageModel);
        }
    };

    public void onPageLoaded(PageModel pageModel, List<M> data) {
        hideLoadingView();
        if (refreshing) {
            refreshing = false;
            recyclerView.refreshComplete();
        }
        if (loadingMore) {
            loadingMore = false;
            recyclerView.loadMoreComplete();
        }
        if (CollectionUtils.isNotEmpty(data)) {
            // The adapter's items are merged with the new page; the result is set back and the
            // scratch field is cleared.
            pageItems = adapter.getItems();
            pageItems = mergeData(pageItems, data, pageModel);
            adapter.setItems(pageItems);
            pageItems = null;
            // An explicit hasMore from PageModel wins over the guess from page size.
            if (pageModel.hasMore() == null) {
                updateHasMore(data.size(), pageModel.getPageSize());
            } else {
                hasMore = pageModel.hasMore();
            }
            if (!canLoadMore()) {
                recyclerView.setNoMore(true);
            }
        } else if (isFirstPage(pageModel)) {
            showEmptyView();
        } else {
            recyclerView.setNoMore(true);
        }
    }


    public final void updateHasMore(int resultCount, int pageSize) {
        // With a page size of 20, a result of 20 keeps hasMore true and 13 makes it false.
        hasMore = !(resultCount < pageSize);
    }

    public List<M> mergeData(List<M> currentData, List<M> newData, PageModel pageModel) {
        // Both modes merge by offset, so a page lands at its computed position instead of being
        // matched by cursor.
        int pageOffset = calcPageOffset(currentData, pageModel);
        return CollectionUtils.merge(currentData, newData, pageOffset);
    }

    public final boolean isFirstPage(PageModel pageModel) {
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            // Any page with a null cursor counts as first, matching the null start cursor set in
            // createPageLoader.
            return pageModel.getCursor() == null;
        } else {
            return pageModel.getPage() == getStartPage();
        }
    }

    public final int calcPageOffset(List<M> currentData, PageModel pageModel) {
        if (pageModel.getPageMode() == PageModel.PageMode.PAGE) {
            // Example: size 20, page 3, start page 0 gives offset 60. In cursor mode a non-null
            // cursor uses the current size, so currentData must be non-null.
            return pageModel.getPageSize() * (pageModel.getPage() - getStartPage());
        } else {
            if (pageModel.getCursor() != null) {
                return currentData.size();
            } else {
                return 0;
            }
        }
    }

    public void showEmptyState(int imageResId, String message, View.OnClickListener listener) {
        if (loadingContainer == null || recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        View content = ViewUtils.inflate(loadingContainer, R.layout.ui_framework__empty);
        ImageView imageView = (ImageView) content.findViewById(R.id.ui_framework__empty_view_image);
        TextView textView = (TextView) content.findViewById(R.id.ui_framework__empty_view_text);
        // An imageResId of 0 or less hides the image; a null or empty message keeps the layout's
        // text.
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(message)) {
            textView.setText(message);
        }
        content.setOnClickListener(listener);
        loadingContainer.addView(content);
    }
}
