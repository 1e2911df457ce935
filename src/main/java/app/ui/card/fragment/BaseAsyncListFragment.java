/*
 * Drives a paged list inside a pull-to-refresh view. A lazily built PageRequest fetches pages from
 * the subclass's data provider and reports back through pageLoadListener to onPageLoaded or
 * onPageLoadFailed. Loaded pages are merged into the adapter's data, by cursor or by page offset,
 * and hasMore decides whether the footer loading row stays. The scroll listener feeds
 * onListScrolled, which asks for the next page when the end of the list comes into view;
 * lastItemCount allows one request per list size. onViewCreated2 sets refreshLayout, bottomView,
 * loadingContainer and adapter, which the load callbacks use, so it has to run before any page
 * arrives.
 */
package app.ui.card.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.ad.viewutil.ViewUtils;
import app.ui.card.adapter.BaseDataAdapter;
import app.fetcher.page.PageLoader;
import app.fetcher.page.PageRequest;
import app.widget.snackbar.SnackbarUtils;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAsyncListFragment<M extends BaseModel> extends LazyFragment {
    /**
     * mergeData and resetLoaderParams branch on this field, which holds CURSOR until
     * createPageLoader replaces it with getPageMode().
     */
    public PageModel.PageMode pageMode = PageModel.PageMode.CURSOR;
    public PageRequest<M> pageLoader;
    public PullToRefreshBase refreshLayout;
    public BaseDataAdapter<M> adapter;
    public boolean refreshing;
    public FrameLayout loadingContainer;
    /**
     * Merged list waiting to be shown while the list scrolls, when usesPendingData() is true; null
     * when nothing is waiting.
     */
    public List<M> pageItems;
    public boolean scrolling;
    /**
     * totalItemCount at the last scroll-triggered request; a new request needs a larger list.
     * resetLoaderParams sets it to 0 and maybeRestoreBottom lowers it after a failure.
     */
    public int lastItemCount;
    public boolean loadingMore;
    public ViewGroup bottomView;
    /**
     * Set when a page after the first fails; maybeRestoreBottom clears it once the user scrolls
     * away from the end.
     */
    public boolean loadFailed;
    /**
     * True after hideBottomView emptied the footer, so showBottomView knows it has to inflate the
     * loading row again.
     */
    public boolean bottomHidden;
    public boolean hasMore = true;
    /**
     * List scroll state read in onCreate; onPageLoaded applies it once, after data is in place,
     * then clears it.
     */
    public Parcelable savedListState;

    @Override
    public int getLayoutResId() {
        return R.layout.ui_framework__fragment_base_async_list;
    }

    @Override
    public void onPrepare() {
        // Hiding first empties the container, so showLoadingView adds one loading view instead of
        // stacking a second one on earlier content.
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
        // Built on first use and then reused. Every load path goes through here, so pageMode holds
        // getPageMode() from then on.
        if (pageLoader == null) {
            pageLoader = createPageLoader();
        }
        return pageLoader;
    }

    /** The page loader, under the name the tag list uses. */
    public PageRequest<M> getPageFetcher() {
        return getPageLoader();
    }

    public View getRefreshableView2() {
        return refreshLayout.getRefreshableView();
    }

    public void hideLoadingView() {
        // Does nothing until onViewCreated2 has found both views.
        if (loadingContainer == null || refreshLayout == null) {
            return;
        }
        loadingContainer.removeAllViews();
        loadingContainer.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void resetListLayout() {
        if (refreshLayout.getRefreshableView() instanceof AbsListView) {
            ViewUtils.resetList((AbsListView) refreshLayout.getRefreshableView());
        }
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * A page size of 0 falls back to PageRequest.createFirstPage. The start cursor from
     * getCursor(), or the start page from getStartPage(), is the same value that isFirstPage later
     * compares against.
     */
    public final PageRequest<M> createPageLoader() {
        PageRequest<M> pageRequest;
        pageMode = getPageMode();
        if (getPageSize() != 0) {
            pageRequest = new PageRequest<M>(PageRequest.createPage(pageMode, getPageSize()),
                    createDataProvider(),
                    pageLoadListener);
        } else {
            pageRequest = new PageRequest<M>(PageRequest.createFirstPage(pageMode),
                    createDataProvider(),
                    pageLoadListener);
        }
        if (pageMode == PageModel.PageMode.CURSOR) {
            pageRequest.setCursor(getCursor());
        } else {
            pageRequest.setPage(getStartPage());
        }
        return pageRequest;
    }

    public boolean canLoadMore() {
        // isLoadMoreEnabled() keeps loading possible even after a page has reported that no more
        // data exists.
        return hasMore || isLoadMoreEnabled();
    }

    public void showErrorView() {
        // Passing -1 hides the image and null keeps the layout's own text. A tap retries through
        // tryLoad and shows a toast first when no network is available.
        showEmptyState(-1,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast(R.string.ui_framework__loading_error);
                        }
                        tryLoad();
                    }
                });
    }

    public void loadMore() {
        // shouldAutoLoad() lets a subclass stop scroll-triggered requests.
        if (shouldAutoLoad()) {
            getPageLoader().loadNext();
        }
    }

    public void showLoadMoreError() {
        // Skips the snackbar when the fragment is not attached or its view is gone.
        if (!isAdded() || isDetached() || refreshLayout == null) {
            return;
        }
        bottomView.setVisibility(View.GONE);
        Snackbar snackbar = SnackbarUtils.make(refreshLayout, R.string.ui_framework__loading_more_error);
        snackbar.setAction(R.string.ui_framework__retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks for the next page directly and puts the footer loading row back while
                // it runs.
                pageLoader.loadNext();
                showBottomView();
            }
        });
        snackbar.show();
    }

    public ListView getListView() {
        // Returns null when the refreshable view is not a ListView, so callers have to check;
        // onSaveInstanceState does.
        if (refreshLayout.getRefreshableView() instanceof ListView) {
            return (ListView) refreshLayout.getRefreshableView();
        } else {
            return null;
        }
    }

    public void showEmptyView() {
        showEmptyState(-1,
                StringUtils.getString(getEmptyMessageResId()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tryLoad();
                    }
                });
    }

    public void reloadData() {
        // Rewinds the loader to its start position before refreshing; a pull-down refresh lands
        // here.
        resetLoaderParams();
        getPageLoader().refresh();
    }

    public void refreshAll() {
        // Also resets the list layout and lets the subclass drop its items, then loads through
        // tryLoad.
        resetLoaderParams();
        resetListLayout();
        onDataReset();
        tryLoad();
    }

    /**
     * Called when the list starts over from its first page; subclasses drop the items they show.
     */
    public void onDataReset() {
    }

    public void resetLoaderParams() {
        if (pageMode == PageModel.PageMode.CURSOR) {
            getPageLoader().setCursor(getCursor());
        } else {
            getPageLoader().setPage(getStartPage());
        }
        // Back to 0, so onListScrolled accepts any list size as new and can request the next page
        // again.
        lastItemCount = 0;
    }

    public void showBottomView() {
        // Re-inflates the loading row only once after hideBottomView; the flag keeps repeated
        // calls from adding more copies.
        if (bottomHidden) {
            bottomHidden = false;
            showLoadingMore(bottomView);
        }
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored only when shouldRestoreState() allows it; it returns false by default.
        if (savedInstanceState != null && shouldRestoreState()) {
            savedListState = savedInstanceState.getParcelable("wanda.feifan.intent.extra.LIST_STATE");
        } else {
            savedListState = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only when the refreshable view is a ListView; the bundle key matches the one
        // onCreate reads.
        if (outState != null && refreshLayout != null && getListView() != null) {
            outState.putParcelable("wanda.feifan.intent.extra.LIST_STATE",
                    ((AbsListView)getRefreshableView2()).onSaveInstanceState());
        }
        super.onSaveInstanceState(outState);
    }

    public void showLoadingView() {
        if (loadingContainer == null || refreshLayout == null) {
            return;
        }
        // INVISIBLE keeps the list's place in the layout while the container covers it.
        refreshLayout.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        View content = ViewUtils.inflate(loadingContainer, R.layout.ui_framework__view_loading);
        loadingContainer.addView(content);
    }

    public void hideBottomView() {
        bottomView.removeAllViews();
        bottomHidden = true;
        bottomView.setVisibility(View.GONE);
    }

    public void onPageLoadFailed(PageModel pageModel) {
        // A failed first page swaps the list for the error view. A later page keeps the list,
        // shows the snackbar and sets loadFailed so that scrolling can re-enable loading.
        if (isFirstPage(pageModel)) {
            hideLoadingView();
            showErrorView();
        } else {
            showLoadMoreError();
            loadFailed = true;
        }
    }

    public boolean shouldRestoreState() {
        return false;
    }

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        // Order matters here: bottomView must exist before showLoadingMore, and the adapter before
        // setupListView. When the refreshable view is null, the method returns without a footer,
        // adapter hookup or scroll listener.
        refreshLayout = (PullToRefreshBase) contentView.findViewById(R.id.common_fragment_listview);
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The list pulls from its start only (onPullDownToRefresh), as the other lists reload on onPullDownToRefresh.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Ignores repeated pulls until onPageLoaded clears the flag.
                if (!refreshing) {
                    refreshing = true;
                    reloadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        // The footer is inflated without a parent; setupListView attaches it to the list.
        View contentFooterView = ViewUtils.inflate(contentView.getContext(), R.layout.ui_framework__view_common_list_bottom);
        bottomView = (ViewGroup) contentFooterView.findViewById(R.id.ui_framework__bottom_view);
        showLoadingMore(bottomView);
        loadingContainer = (FrameLayout) contentView.findViewById(R.id.ui_framework__loading_container);
        adapter = createAdapter();
        if (refreshLayout.getRefreshableView() == null) {
            return;
        }
        setupListView(contentFooterView);
        scrolling = false;
        loadingMore = false;
    }

    public final void setupListView(View bottomView) {
        if (refreshLayout.getRefreshableView() instanceof AbsListView) {
            AbsListView listView = (AbsListView) refreshLayout.getRefreshableView();
            onBeforeSetAdapter();
            // The footer is added before setAdapter, which older ListView versions require.
            addFooterView2(listView, bottomView);
            listView.setAdapter(adapter);
            listView.setVerticalScrollBarEnabled(false);
            listView.setOnScrollListener(scrollListener);
        }
    }

    public boolean shouldAutoLoad() {
        return true;
    }

    public int getStartPage() {
        return 0;
    }

    /**
     * A field initializer, so it already exists when createPageLoader passes it to the
     * PageRequest.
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

    public String getCursor() {
        return null;
    }

    public int getPageSize() {
        return 20;
    }

    /**
     * Number of rows before the end at which pending-data mode starts the next request.
     */
    public int getPreloadOffset() {
        return 15;
    }

    /**
     * The adapter must hold more than this many items before a scroll can trigger a load.
     */
    public int getMinCount() {
        return 0;
    }

    public void onBeforeSetAdapter() {
    }

    /**
     * When true, pages that arrive during a scroll wait in pageItems and are shown once scrolling
     * stops or the end is reached.
     */
    public boolean usesPendingData() {
        return false;
    }

    public abstract BaseDataAdapter<M> createAdapter();

    public abstract PageLoader<M> createDataProvider();

    public abstract PageModel.PageMode getPageMode();

    public final void updateHasMore(int resultCount, int pageSize) {
        // A full page means more may follow. With a page size of 20, a result of 20 gives true and
        // 13 gives false. Used only when PageModel.hasMore() is null.
        hasMore = !(resultCount < pageSize);
    }

    public void showLoadingMore(View view) {
        // Inflates the loading row into bottomView.
        View loadingView = ViewUtils.inflate(bottomView, R.layout.ui_framework__view_bottom_loading_more);
        bottomView.addView(loadingView);
    }

    public void onScrollIdleChanged(boolean idle, boolean flingAwayAction) {
        // On idle, shows any waiting items and calls onRefreshComplete. Otherwise marks the list
        // as scrolling and calls onLoadMoreComplete when the flag is true.
        if (idle) {
            scrolling = false;
            if (usesPendingData() && pageItems != null) {
                adapter.setData(pageItems);
                pageItems = null;
            }
            onRefreshComplete();
            return;
        }
        scrolling = true;
        if (flingAwayAction) {
            onLoadMoreComplete();
        }
    }

    public void onListScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem is one past the last visible position. For example, first 10 with 10 visible
        // and 20 in total gives 20, meaning the last row is on screen.
        int lastItem = firstVisibleItem + visibleItemCount;
        // Runs before the canLoadMore check, so the footer can come back after a failure even when
        // hasMore is false.
        maybeRestoreBottom(lastItem, totalItemCount);
        if (!canLoadMore()) {
            return;
        }
        if (usesPendingData()) {
            // 到底部时先显示暂存的数据，接近底部时提前加载下一页
            if (lastItem == totalItemCount) {
                if (adapter.getCount() > getMinCount()) {
                    if (pageItems != null) {
                        adapter.setData(pageItems);
                        pageItems = null;
                    }
                    if (totalItemCount > lastItemCount) {
                        lastItemCount = totalItemCount;
                        loadMore();
                    }
                }
            } else if (lastItem >= totalItemCount - getPreloadOffset()) {
                if (adapter.getCount() > getMinCount()) {
                    if (totalItemCount <= lastItemCount) {
                        return;
                    }
                    loadingMore = true;
                    lastItemCount = totalItemCount;
                    loadMore();
                }
            }
        } else {
            // Without pending data, a request starts only when the last row is visible.
            if (lastItem == totalItemCount) {
                if (adapter.getCount() > getMinCount()) {
                    if (totalItemCount <= lastItemCount) {
                        return;
                    }
                    lastItemCount = totalItemCount;
                    loadMore();
                }
            }
        }
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            onScrollIdleChanged(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE,
                    1 == scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            onListScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };

    public void onDataLoaded() {
    }

    public void onRefreshComplete() {
    }

    public void onPageLoaded(PageModel pageModel, List<M> data) {
        // A refresh ends only here, which also calls onDataLoaded.
        hideLoadingView();
        if (refreshing) {
            refreshing = false;
            refreshLayout.onRefreshComplete();
            onDataLoaded();
        }
        if (CollectionUtils.isNotEmpty(data)) {
            // pageItems is reused as a scratch list: the adapter's current data merged with the
            // new page.
            pageItems = adapter.getData();
            pageItems = mergeData(pageItems, data, pageModel);
            if (usesPendingData()) {
                // During a scroll, a later page stays in pageItems until onScrollIdleChanged or
                // onListScrolled shows it; the first page is always shown at once.
                if (isFirstPage(pageModel) || !scrolling) {
                    adapter.setData(pageItems);
                    pageItems = null;
                }
            } else {
                adapter.setData(pageItems);
                pageItems = null;
            }
            // An explicit hasMore from PageModel wins over the guess from page size.
            if (pageModel.hasMore() == null) {
                updateHasMore(data.size(), pageModel.getPageSize());
            } else {
                hasMore = pageModel.hasMore();
            }
            if (canLoadMore()) {
                showBottomView();
            } else {
                hideBottomView();
            }
        } else if (isFirstPage(pageModel)) {
            showEmptyView();
        } else {
            hideBottomView();
        }
        // Restored after the data is set, so the saved positions exist in the list.
        if (savedListState != null) {
            getListView().onRestoreInstanceState(savedListState);
            savedListState = null;
        }
    }

    public void onLoadMoreComplete() {
    }

    public List<M> mergeData(@Nullable List<M> currentData, List<M> newData, PageModel pageModel) {
        // A page whose cursor differs from the start cursor is a follow-on page and is appended,
        // creating the list if it is null. A page with the start cursor replaces all items. With
        // getCursor() null: cursor null returns newData, and cursor "x" appends.
        if (pageMode == PageModel.PageMode.CURSOR) {
            boolean differentCursor = (getCursor() != null) ? !getCursor().equals(pageModel.getCursor()) : pageModel.getCursor() != null;
            if (differentCursor) {
                if (currentData == null) {
                    currentData = new ArrayList<>();
                }
                currentData.addAll(newData);
                return currentData;
            } else {
                return newData;
            }
        } else {
            // In page mode, the offset from calcPageOffset tells CollectionUtils.merge where the
            // page goes.
            int pageOffset = calcPageOffset(currentData, pageModel);
            return CollectionUtils.merge(currentData, newData, pageOffset);
        }
    }

    public final void addFooterView2(View listView, View footerView) {
        // A non-ListView view gets no footer.
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(footerView);
        }
    }

    public final void maybeRestoreBottom(int lastItem, int totalItemCount) {
        // 加载更多失败后，滚离底部时恢复底部视图并允许再次加载
        if (loadFailed && lastItem < totalItemCount - 2) {
            loadFailed = false;
            lastItemCount -= getPageSize();
            showBottomView();
        }
    }

    public final boolean isFirstPage(PageModel pageModel) {
        // Compares against the start cursor or start page that createPageLoader set, so a page
        // fetched from the start counts as first.
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            if (getCursor() != null) {
                return getCursor().equals(pageModel.getCursor());
            } else {
                return pageModel.getCursor() == null;
            }
        } else {
            return pageModel.getPage() == getStartPage();
        }
    }

    public final int calcPageOffset(List<M> currentData, PageModel pageModel) {
        if (pageModel.getPageMode() == PageModel.PageMode.PAGE) {
            // Page mode example: size 20, page 2, start page 0 gives offset 40. In cursor mode a
            // non-null cursor places the page after the current data, which must then be non-null,
            // and a null cursor places it at 0.
            return pageModel.getPageSize() * (pageModel.getPage() - getStartPage());
        } else {
            if (pageModel.getCursor() != null) {
                return currentData.size();
            }else{
                return 0;
            }
        }
    }

    public void showEmptyState(int imageResId, String message, View.OnClickListener listener) {
        // Adds content without clearing first; onPageLoaded and onPageLoadFailed empty the
        // container through hideLoadingView beforehand.
        if (loadingContainer == null || refreshLayout == null) {
            return;
        }
        refreshLayout.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        View content = ViewUtils.inflate(loadingContainer, R.layout.ui_framework__empty);
        ImageView imageView = (ImageView) content.findViewById(R.id.ui_framework__empty_view_image);
        TextView textView = (TextView) content.findViewById(R.id.ui_framework__empty_view_text);
        // An imageResId of 0 or less hides the image, and a null message keeps the layout's text.
        // A tap on the content calls the listener.
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (message != null) {
            textView.setText(message);
        }
        content.setOnClickListener(listener);
        loadingContainer.addView(content);
    }
}
