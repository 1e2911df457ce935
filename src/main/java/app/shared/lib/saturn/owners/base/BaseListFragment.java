package app.shared.lib.saturn.owners.base;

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
 * rows that the page loader from createPageLoader fetches, one page after another as the list is
 * scrolled to its end; pulling the list refreshes it from the first page. The first page loads when
 * the lazy fragment may load; reload starts over from it. progressView covers the list with a
 * message (showEmptyView) when a subclass shows one. Subclasses name some hooks and fields in more
 * than one way; each name falls through to the next.
 */
public abstract class BaseListFragment<T> extends LazyFragment {
    public static final int PAGE_SIZE = 20;

    public XRecyclerView recyclerView;
    /** The same list; its loading-more switch stops paging. */
    public XRecyclerView listView;
    /** The message view over the list; null when a subclass names a layout of its own. */
    public SaturnCommonErrorView progressView;
    public RecyclerPresenterAdapter adapter;
    /** The same adapter, under the name the answer lists use. */
    public RecyclerPresenterAdapter presenterAdapter;
    public PageLoader<T> pageLoader;
    /** The page being loaded or loaded last. */
    public PageModel pageModel;
    /** How many pages have loaded since the list started over: 1 after the first page. */
    public int pageIndex;
    /** The same count, under the name the answer lists read. */
    public int dotLoadingText;
    public boolean hasMore = true;
    public boolean loadingPage;

    public RecyclerPresenterAdapter createAdapter() {
        return onCreateAdapter();
    }

    public RecyclerPresenterAdapter onCreateAdapter() {
        return createItemDecoration();
    }

    /** The adapter, under the name the board list gives it. */
    public RecyclerPresenterAdapter createItemDecoration() {
        return null;
    }

    public PageLoader<T> createPageLoader() {
        return createPageFetcher();
    }

    public PageLoader<T> createPageFetcher() {
        return null;
    }

    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * The list under its refresh header fills the page, with the message view over both, unless a
     * subclass names a layout of its own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutResId() != 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        XRecyclerView list = new XRecyclerView(inflater.getContext());
        content.addView(list.getHeaderView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = SaturnCommonErrorView.newInstance(root);
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        recyclerView = findRecyclerView(contentView);
        listView = recyclerView;
        adapter = createAdapter();
        presenterAdapter = adapter;
        pageLoader = createPageLoader();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
            recyclerView.setAdapter(adapter);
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
        }
        onInflated(contentView, savedInstanceState);
    }

    private static XRecyclerView findRecyclerView(View view) {
        if (view instanceof XRecyclerView) {
            return (XRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                XRecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void onInflated(View view, Bundle savedInstanceState) {
    }

    /**
     * Colours the list's background, as setContentBackgroundColor does.
     */
    public void setContentBackground(int color) {
        setContentBackgroundColor(color);
    }

    public void setBackgroundColor(int color) {
        setContentBackgroundColor(color);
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
        if (progressView != null) {
            progressView.hide();
        }
        pageIndex = 0;
        dotLoadingText = 0;
        hasMore = true;
        pageModel = PageModel.PageMode.PAGE == getPageMode()
                ? new PageModel(1, PAGE_SIZE, PageModel.PageMode.PAGE)
                : new PageModel((String) null, PAGE_SIZE, PageModel.PageMode.CURSOR);
        loadPage(pageModel);
    }

    public void refresh() {
        reload();
    }

    public void onRefresh() {
        refresh();
    }

    public void onRefreshRequested() {
        onRefresh();
    }

    /** The page after the last one, while there is one. */
    public void loadMore() {
        if (loadingPage || !hasMore || pageModel == null || pageIndex == 0) {
            if (recyclerView != null) {
                recyclerView.loadMoreComplete();
            }
            return;
        }
        PageModel next = PageModel.PageMode.PAGE == pageModel.getPageMode()
                ? new PageModel(pageModel.getPage() + 1, pageModel.getPageSize(), PageModel.PageMode.PAGE)
                : new PageModel(pageModel.getNextPageCursor(), pageModel.getPageSize(), PageModel.PageMode.CURSOR);
        pageModel = next;
        loadPage(next);
    }

    private void loadPage(final PageModel model) {
        if (pageLoader == null) {
            return;
        }
        loadingPage = true;
        pageLoader.load(model, new PageLoader.PageCallback<T>() {
            @Override
            public void onLoaded(PageModel loaded, List<T> result) {
                if (model != pageModel) {
                    return;
                }
                loadingPage = false;
                if (!isAdded()) {
                    return;
                }
                onPageLoaded(loaded, result);
            }

            @Override
            public void onFailed(PageModel failed) {
                if (model != pageModel) {
                    return;
                }
                loadingPage = false;
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreError();
                }
            }
        });
    }

    /**
     * A page came in: an empty page ends the list, and so does a cursor list's page that brings no
     * next cursor; the rows are merged with those shown (the first
     * page replaces them) and the empty view shows when nothing is left.
     */
    @SuppressWarnings("unchecked")
    public void onPageLoaded(PageModel loaded, List<T> items) {
        pageIndex++;
        dotLoadingText = pageIndex;
        if (items == null || items.isEmpty() || Boolean.FALSE.equals(loaded.hasMore())
                || PageModel.PageMode.CURSOR == loaded.getPageMode() && loaded.getNextPageCursor() == null) {
            hasMore = false;
        }
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(!hasMore);
        }
        if (adapter != null) {
            List<T> shown = pageIndex == 1 || adapter.getItems() == null
                    ? new ArrayList<T>() : new ArrayList<T>((List<T>) adapter.getItems());
            List<T> merged = mergeItems(shown, items == null ? new ArrayList<T>() : items, loaded);
            adapter.setItems(merged);
            adapter.notifyDataSetChanged();
            if (merged.isEmpty()) {
                showEmptyView();
            }
        }
        onDataLoaded(items);
    }

    /** The rows shown after a page: by default the earlier rows and then the page's. */
    public List<T> mergeItems(List<T> old, List<T> newItems, PageModel pageModel) {
        List<T> merged = new ArrayList<>(old);
        merged.addAll(newItems);
        return merged;
    }

    public void onDataLoaded(List<T> list) {
        onPageLoaded(list);
    }

    public void onPageLoaded(List<T> list) {
    }

    /** The list has no rows; the base shows the empty list. */
    public void showEmptyView() {
        showNoResult();
    }

    public void showNoResult() {
    }
}
