package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.activity.BaseFragment;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.fetcher.page.PageLoader;
import app.fetcher.page.PageRequest;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;
import cn.callalin.android.saturn.core.view.SaturnCommonErrorView;
import cn.callalin.android.saturn.core.view.SaturnCommonLoadingView;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A page listing one model type: createFetcher loads its pages (by cursor unless getPageMode says
 * otherwise) and createAdapter shows them. The first page loads once the view is made; pulling the
 * list down reloads it and scrolling to its end loads the next page. While there is nothing to
 * show, progressView covers the list with a message (showEmptyView, or a network error) whose tap
 * reloads.
 */
public abstract class BaseListFragment<M extends BaseModel> extends BaseFragment {
    public XRecyclerView recyclerView;
    public SaturnCommonLoadingView loadingView;
    public SaturnCommonErrorView progressView;
    public RecyclerPresenterAdapter<M> adapter;
    public PageLoader<M> fetcher;
    public PageRequest<M> pageRequest;

    public int getLayoutId() {
        return R.layout.saturn__fragment_base_recyclerview;
    }

    public abstract RecyclerPresenterAdapter<M> createAdapter();

    public abstract PageLoader<M> createFetcher();

    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (XRecyclerView) view.findViewById(R.id.base_x_recycler_view);
        loadingView = (SaturnCommonLoadingView) view.findViewById(R.id.layout_loading_view);
        progressView = (SaturnCommonErrorView) view.findViewById(R.id.layout_error_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        onInflated(view, savedInstanceState);
        reload();
    }

    /**
     * Called once the list and its state views are found and the adapter is set, before the first
     * page loads.
     */
    public void onInflated(View contentView, Bundle savedInstanceState) {
    }

    /**
     * Loads the list again from its first page; the items shown stay until that page arrives.
     */
    public void reload() {
        if (recyclerView == null) {
            return;
        }
        if (fetcher == null) {
            fetcher = createFetcher();
        }
        if (adapter.getItemCount() == 0) {
            showLoadingView();
        }
        pageRequest = new PageRequest<>(PageRequest.createFirstPage(getPageMode()), fetcher, pageCallback);
        pageRequest.refresh();
    }

    public void refresh() {
        reload();
    }

    public void loadMore() {
        if (pageRequest == null || recyclerView.isNoMore()) {
            recyclerView.loadMoreComplete();
            return;
        }
        pageRequest.loadNext();
    }

    public final boolean isFirstPage(PageModel pageModel) {
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            return StringUtils.isEmpty(pageModel.getCursor());
        }
        return pageModel.getPage() == 0;
    }

    public final boolean hasMore(PageModel pageModel, List<M> data) {
        if (pageModel.hasMore() != null) {
            return pageModel.hasMore();
        }
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            return StringUtils.isNotEmpty(pageModel.getNextPageCursor());
        }
        return data.size() >= pageModel.getPageSize();
    }

    /** Only the latest reload's pages reach the list: a page of an earlier one that answers later is dropped. */
    public PageLoader.PageCallback<M> pageCallback = new PageLoader.PageCallback<M>() {
        @Override
        public void onLoaded(PageModel pageModel, List<M> data) {
            if (pageRequest != null && pageRequest.pageModel == pageModel) {
                onPageLoaded(pageModel, data);
            }
        }

        @Override
        public void onFailed(PageModel pageModel) {
            onPageFailed(pageModel);
        }
    };

    public void onPageLoaded(PageModel pageModel, List<M> data) {
        if (!isAdded() || recyclerView == null) {
            return;
        }
        boolean firstPage = isFirstPage(pageModel);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        List<M> items = new ArrayList<>();
        if (!firstPage && adapter.getItems() != null) {
            items.addAll(adapter.getItems());
        }
        items.addAll(data);
        adapter.setItems(items);
        recyclerView.setNoMore(CollectionUtils.isEmpty(data) || !hasMore(pageModel, data));
        if (items.isEmpty()) {
            showStateView();
            showEmptyView();
        } else {
            showContent();
        }
    }

    public void onPageFailed(PageModel pageModel) {
        if (!isAdded() || recyclerView == null) {
            return;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreError();
        if (adapter.getItemCount() == 0) {
            showStateView();
            showNetworkError();
        }
    }

    public void showLoadingView() {
        progressView.hide();
        recyclerView.setVisibility(View.GONE);
        loadingView.show();
    }

    public void showContent() {
        loadingView.hide();
        progressView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and the loading view so that progressView alone shows.
     */
    public final void showStateView() {
        loadingView.hide();
        recyclerView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        progressView.show(getString(R.string.saturn__message_no_result), R.drawable.saturn__ic_search_no_result, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    public void showNetworkError() {
        progressView.show(getString(R.string.saturn__message_no_network), R.drawable.saturn__empty_view_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    @Override
    public String getStatName() {
        return getClass().getName();
    }
}
