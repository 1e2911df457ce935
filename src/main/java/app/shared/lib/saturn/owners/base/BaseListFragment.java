package app.shared.lib.saturn.owners.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.ui.card.fragment.LazyFragment;

import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of the owners' pages: the adapter from createAdapter shows the rows that the page
 * loader from createPageLoader fetches, one page after another as the list is scrolled to its end.
 * The first page loads when the lazy fragment may load; reload starts over from it. Subclasses
 * name some hooks in more than one way; each name falls through to the next.
 */
public abstract class BaseListFragment<T> extends LazyFragment {
    public static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    /** The list, when it is an XRecyclerView (the default list is); its loading-more switch stops paging. */
    public XRecyclerView listView;
    public RecyclerPresenterAdapter adapter;
    public PageLoader<T> pageLoader;
    /** The page being loaded or loaded last. */
    public PageModel pageModel;
    /** How many pages have loaded since the list started over: 1 after the first page. */
    public int pageIndex;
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

    /** The list alone fills the page, unless a subclass names a layout of its own. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutResId() != 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new XRecyclerView(inflater.getContext());
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        recyclerView = findRecyclerView(contentView);
        listView = recyclerView instanceof XRecyclerView ? (XRecyclerView) recyclerView : null;
        adapter = createAdapter();
        pageLoader = createPageLoader();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
        onInflated(contentView, savedInstanceState);
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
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
        pageIndex = 0;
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
        if (loadingPage || !hasMore || pageModel == null || pageIndex == 0
                || (listView != null && !listView.loadingMoreEnabled)) {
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
                loadingPage = false;
                if (!isAdded()) {
                    return;
                }
                onPageLoaded(loaded, result);
            }

            @Override
            public void onFailed(PageModel failed) {
                loadingPage = false;
            }
        });
    }

    /**
     * A page came in: an empty page ends the list; the rows are merged with those shown and the
     * list is empty-shown when nothing is left.
     */
    @SuppressWarnings("unchecked")
    public void onPageLoaded(PageModel loaded, List<T> items) {
        pageIndex++;
        if (items == null || items.isEmpty() || Boolean.FALSE.equals(loaded.hasMore())) {
            hasMore = false;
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
