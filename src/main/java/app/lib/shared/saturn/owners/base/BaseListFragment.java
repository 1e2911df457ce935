package app.lib.shared.saturn.owners.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.ui.card.fragment.LazyFragment;

import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;
import cn.callalin.android.saturn.core.view.SaturnCommonErrorView;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of the owners' pages on an XRecyclerView: the adapter from createAdapter shows the
 * rows that the page loader from createPageLoader fetches; pulling the list refreshes it from the
 * first page, scrolling to its end loads the next. progressView covers the list with a message
 * (showEmptyView) when a subclass shows one.
 */
public abstract class BaseListFragment<T> extends LazyFragment {
    public static final int PAGE_SIZE = 20;

    public XRecyclerView recyclerView;
    public SaturnCommonErrorView progressView;
    public RecyclerPresenterAdapter presenterAdapter;
    public PageLoader<T> pageLoader;
    /** The page being loaded or loaded last. */
    public PageModel pageModel;
    /** How many pages have loaded since the list started over: 1 after the first page. */
    public int dotLoadingText;
    public boolean hasMore = true;
    public boolean loadingPage;

    public abstract RecyclerPresenterAdapter createAdapter();

    public abstract PageLoader<T> createPageLoader();

    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    /** The refresh header above the list, and the message view over both. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new XRecyclerView(inflater.getContext());
        content.addView(recyclerView.getHeaderView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = SaturnCommonErrorView.newInstance(root);
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        presenterAdapter = createAdapter();
        pageLoader = createPageLoader();
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.setAdapter(presenterAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BaseListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        onInflated(contentView, savedInstanceState);
    }

    public void onInflated(View view, Bundle savedInstanceState) {
    }

    public void setContentBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    /** The first page, when the lazy fragment may load. */
    @Override
    public void loadData() {
        reload();
    }

    /** Starts over from the first page. */
    public void reload() {
        progressView.setVisibility(View.GONE);
        progressView.hide();
        dotLoadingText = 0;
        hasMore = true;
        pageModel = PageModel.PageMode.PAGE == getPageMode()
                ? new PageModel(1, PAGE_SIZE, PageModel.PageMode.PAGE)
                : new PageModel((String) null, PAGE_SIZE, PageModel.PageMode.CURSOR);
        loadPage(pageModel);
    }

    public void onRefresh() {
        reload();
    }

    /** The page after the last one, while there is one. */
    public void loadMore() {
        if (loadingPage || !hasMore || pageModel == null || dotLoadingText == 0) {
            recyclerView.loadMoreComplete();
            return;
        }
        pageModel = PageModel.PageMode.PAGE == pageModel.getPageMode()
                ? new PageModel(pageModel.getPage() + 1, pageModel.getPageSize(), PageModel.PageMode.PAGE)
                : new PageModel(pageModel.getNextPageCursor(), pageModel.getPageSize(), PageModel.PageMode.CURSOR);
        loadPage(pageModel);
    }

    private void loadPage(final PageModel model) {
        loadingPage = true;
        pageLoader.load(model, new PageLoader.PageCallback<T>() {
            @Override
            public void onLoaded(PageModel loaded, List<T> result) {
                loadingPage = false;
                if (!isAdded()) {
                    return;
                }
                onPageLoaded(loaded, result);
            }

            @Override
            public void onFailed(PageModel failed) {
                loadingPage = false;
                recyclerView.refreshComplete();
                recyclerView.loadMoreError();
            }
        });
    }

    /**
     * A page came in: an empty page ends the list; its rows follow those shown (the first page
     * replaces them), and the empty view shows when no row is left.
     */
    @SuppressWarnings("unchecked")
    public void onPageLoaded(PageModel loaded, List<T> items) {
        dotLoadingText++;
        if (items == null || items.isEmpty() || Boolean.FALSE.equals(loaded.hasMore())) {
            hasMore = false;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(!hasMore);
        List<T> shown = dotLoadingText == 1 || presenterAdapter.getItems() == null
                ? new ArrayList<T>() : new ArrayList<T>((List<T>) presenterAdapter.getItems());
        if (items != null) {
            shown.addAll(items);
        }
        presenterAdapter.setItems(shown);
        presenterAdapter.notifyDataSetChanged();
        if (shown.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
            showEmptyView();
        }
        onDataLoaded(items);
    }

    public void onDataLoaded(List<T> list) {
    }

    /** The list has no rows; subclasses put their message on progressView. */
    public void showEmptyView() {
    }
}
