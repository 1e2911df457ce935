package cn.callalin.android.qichetoutiao.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import com.handmark.pulltorefresh.saturn.PullToRefreshBase;
import com.handmark.pulltorefresh.saturn.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The news lists' list: a pull-to-refresh list whose adapter its owner creates, which asks for the
 * first page once set up, for a new first page when pulled down and for the next page when the
 * user nears its end; the owner hands each page back through showFinishView. Over the list it
 * shows a loading spinner, or an empty (or failed, click to retry) notice.
 *
 * @param <M> the list's item type
 */
public class CommonPullToAdRefreshListView<M> extends FrameLayout {

    public enum FinishType {
        SUCCESS, FAILURE
    }

    public enum RefreshType {
        PULL_DOWN, LOAD_MORE
    }

    public interface OnPullDownListener {
        void onPullDownRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        /** True once there is no further page to ask for. */
        boolean isLoadFinished();
    }

    public interface OnAdapterCreateListener {
        BaseListAdapter OnAdapterCreate();
    }

    public interface OnFirstLoadListener {
        void onFirstLoad();
    }

    /** Told when the search row above the list is clicked. */
    public interface OnSearchHeaderClickListener {
        void onSearchHeaderClick();
    }

    private final PullToRefreshListView pullToRefreshListView;
    private final ListView listView;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView footerView;
    private final List<AbsListView.OnScrollListener> extraScrollListeners = new ArrayList<>();
    private AbsListView.OnScrollListener onScrollListener;
    private OnPullDownListener pullDownListener;
    private OnLoadMoreListener loadMoreListener;
    private BaseListAdapter adapter;
    private TextView searchHeader;
    private String emptyText = "暂无数据";
    private int emptyImageResId;
    private int preLoadCount = 1;
    private boolean loadingMore;
    private boolean hasFooter = true;
    private boolean failed;
    /** The owner hid the notices during a load (it shows its own empty message): that load's end shows no empty notice. */
    private boolean hiddenByOwner;
    private final List<View> headerViews = new ArrayList<>();
    /**
     * The pull ad above the rows, which the category page sets up once an ad comes: whether it is set up,
     * its picture, the pull header and its text (with the text it had), and the ad's handler.
     */
    public boolean pullAdEnable;
    public ImageView imgvPullAd;
    public View headerContainer;
    public TextView tvTitle;
    public String originText;
    public AdItemHandler adItemHandler;
    private boolean showHeaderData = true;

    public CommonPullToAdRefreshListView(Context context) {
        this(context, null);
    }

    public CommonPullToAdRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshListView = new PullToRefreshListView(context);
        listView = pullToRefreshListView.getRefreshableView();
        addView(pullToRefreshListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new TextView(context);
        emptyView.setId(R.id.net_error_view);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setVisibility(GONE);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load is retried by a click on the notice.
                if (failed && pullDownListener != null) {
                    showLoadingView();
                    pullDownListener.onPullDownRefresh();
                }
            }
        });
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreIfNeeded(true);
            }
        });
        listView.addFooterView(footerView, null, false);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                hiddenByOwner = false;
                if (pullDownListener != null) {
                    pullDownListener.onPullDownRefresh();
                } else {
                    refreshView.onRefreshComplete();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                for (AbsListView.OnScrollListener listener : extraScrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                for (AbsListView.OnScrollListener listener : extraScrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - preLoadCount) {
                    loadMoreIfNeeded(false);
                }
            }
        });
    }

    /**
     * Takes the owner's listeners, creates the list's adapter through it, and asks for the first
     * page once the list is laid out.
     */
    public void setOnPrimaryListener(final OnFirstLoadListener firstLoadListener, OnLoadMoreListener loadMoreListener,
                                     OnPullDownListener pullDownListener, OnAdapterCreateListener adapterCreateListener) {
        this.pullDownListener = pullDownListener;
        this.loadMoreListener = loadMoreListener;
        if (pullDownListener instanceof OnSearchHeaderClickListener && searchHeader == null) {
            final OnSearchHeaderClickListener searchListener = (OnSearchHeaderClickListener) pullDownListener;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            searchHeader = new TextView(getContext());
            searchHeader.setText("搜索");
            searchHeader.setTextColor(Color.GRAY);
            searchHeader.setGravity(Gravity.CENTER);
            searchHeader.setPadding(padding, padding, padding, padding);
            searchHeader.setVisibility(GONE);
            searchHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchListener.onSearchHeaderClick();
                }
            });
            listView.addHeaderView(boxed(searchHeader));
        }
        if (adapterCreateListener != null) {
            adapter = adapterCreateListener.OnAdapterCreate();
            listView.setAdapter(adapter);
        }
        if (firstLoadListener != null) {
            showLoadingView();
            post(new Runnable() {
                @Override
                public void run() {
                    firstLoadListener.onFirstLoad();
                }
            });
        }
    }

    public ListView getListView() {
        return listView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    /** Whether the list may be pulled down to refresh. */
    public void setPullDown(boolean enabled) {
        pullToRefreshListView.setMode(enabled ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(boxed(view));
        headerViews.add(view);
    }

    /** Takes a header that addHeaderView added out of the list, with its box. */
    public void removeHeaderView(View view) {
        headerViews.remove(view);
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup box = (ViewGroup) view.getParent();
            listView.removeHeaderView(box);
            box.removeView(view);
        }
    }

    /** A header in a box: a list lays a hidden header out at its full height, its box at none. */
    private View boxed(View header) {
        FrameLayout box = new FrameLayout(getContext());
        box.addView(header);
        return box;
    }

    /**
     * Whether the header views added above the rows show; hidden while a new query loads, they come
     * back with its result (showFinishView).
     */
    public void setShowHeaderData(boolean showHeaderData) {
        this.showHeaderData = showHeaderData;
        for (View header : headerViews) {
            header.setVisibility(showHeaderData ? VISIBLE : GONE);
        }
    }

    public void setEmptyTextInfo(String emptyText) {
        this.emptyText = emptyText;
        if (!failed) {
            emptyView.setText(Html.fromHtml(emptyText));
        }
    }

    public void setEmptyImageResID(int resId) {
        this.emptyImageResId = resId;
        if (!failed) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    /** How many rows before the end the next page is asked for. */
    public void setPreLoadCount(int preLoadCount) {
        this.preLoadCount = preLoadCount;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        if (listener != null) {
            extraScrollListeners.add(listener);
        }
    }

    /** Puts the load-more row back under the list, after removeFooterIfNeed took it away. */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
        if (hasFooter && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        } else if (!hasFooter) {
            removeFooterIfNeed();
        }
    }

    /** Takes the load-more row away: there is no further page. */
    public void removeFooterIfNeed() {
        hasFooter = false;
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    /** Shows the search row above the list, where the owner has one, and scrolls up to it. */
    public void showSearchHeader() {
        if (searchHeader != null) {
            searchHeader.setVisibility(VISIBLE);
            listView.setSelection(0);
        }
    }

    public void showLoadingView() {
        hiddenByOwner = false;
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showEmptyView() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void hideAllView() {
        hideNotices();
        hiddenByOwner = true;
    }

    private void hideNotices() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Hands a finished load to the list: a refreshed page is put above the rows, a next page
     * under them; the refresh ends, and the notice shows when there are no rows (an empty one unless the
     * owner hid the notices for this load).
     */
    @SuppressWarnings("unchecked")
    public void showFinishView(FinishType finishType, RefreshType refreshType, List<M> resultList) {
        pullToRefreshListView.onRefreshComplete();
        loadingMore = false;
        if (!showHeaderData) {
            setShowHeaderData(true);
        }
        failed = finishType == FinishType.FAILURE;
        if (!failed && adapter != null) {
            // the owner clears the rows a refresh replaces (its handleList); new rows go on top
            if (resultList != null && adapter.getItems() != resultList) {
                if (refreshType == RefreshType.PULL_DOWN && adapter.getItems() != null) {
                    adapter.getItems().addAll(0, resultList);
                } else {
                    adapter.addItems(new ArrayList<>(resultList));
                }
            }
            adapter.notifyDataSetChanged();
        }
        boolean noMore = !failed && refreshType == RefreshType.LOAD_MORE && (resultList == null || resultList.isEmpty());
        boolean empty = adapter == null || adapter.getCount() == 0;
        // with no rows the notice (or the owner's message) speaks, not the row under the list
        footerView.setText(empty ? "" : failed ? "加载失败，点击重试" : noMore ? "没有更多了" : "");
        if (empty && (failed || !hiddenByOwner)) {
            emptyView.setText(failed ? "网络不给力，点击重试" : Html.fromHtml(emptyText));
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, failed ? 0 : emptyImageResId, 0, 0);
            showEmptyView();
        } else {
            hideNotices();
        }
        hiddenByOwner = false;
    }

    private void loadMoreIfNeeded(boolean retry) {
        if (loadingMore || !hasFooter || loadMoreListener == null || pullToRefreshListView.isRefreshing()
                || adapter == null || adapter.getCount() == 0 || loadMoreListener.isLoadFinished()) {
            return;
        }
        if (!retry && "没有更多了".contentEquals(footerView.getText())) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载…");
        loadMoreListener.onLoadMore();
    }
}
