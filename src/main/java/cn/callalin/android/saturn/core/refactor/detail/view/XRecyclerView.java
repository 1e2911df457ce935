package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A list that asks for its next page when scrolled within preLoadCount items of its end, and for a
 * refresh when pulled down from its top. Each request is made once until the page owner says it is
 * done (loadMoreComplete, refreshComplete) or failed (loadMoreError); after setNoMore(true) no
 * further pages are asked for.
 */
public class XRecyclerView extends RecyclerView {
    /** How far, in touch-slop units, a pull from the top must go to count as a refresh. */
    public static final int PULL_SLOP_FACTOR = 8;

    public LoadingListener loadingListener;
    public boolean pullRefreshEnabled = true;
    public boolean loadingMoreEnabled = true;
    public boolean loadingMore;
    public boolean refreshing;
    public boolean noMore;
    public int preLoadCount = 1;

    public LinearLayout headerView;
    public int refreshImageRes;
    /** Views shown above the items, in the order they were added. */
    public final java.util.List<View> headerViews = new java.util.ArrayList<>();
    public Adapter innerAdapter;
    public LinearLayout footView;

    private float pullStartY = -1;
    private final int pullThreshold;

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * PULL_SLOP_FACTOR;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    /** How many items before the end the next page is asked for. */
    public void setPreLoadCount(int preLoadCount) {
        this.preLoadCount = Math.max(preLoadCount, 0);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public void setNoMore() {
        setNoMore(true);
    }

    public boolean isNoMore() {
        return noMore;
    }

    /** The page asked for has been shown. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Same as loadMoreComplete. */
    public void loadComplete() {
        loadMoreComplete();
    }

    /** The page asked for could not be loaded; it may be asked for again. */
    public void loadMoreError() {
        loadingMore = false;
    }

    public void refreshComplete() {
        refreshing = false;
        noMore = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    /**
     * The header that shows while the list refreshes: a row holding its text. The page holding
     * the list puts it in place above the list.
     */
    public LinearLayout getHeaderView() {
        if (headerView == null) {
            headerView = new LinearLayout(getContext());
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("正在刷新...");
            headerView.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView.setVisibility(GONE);
        }
        return headerView;
    }

    /**
     * The footer that tells the end of the list: a row holding its text
     * (x_recycler_view_footer_tv). The page holding the list puts it in place below the list.
     */
    public android.view.View getFootView() {
        if (footView == null) {
            footView = new LinearLayout(getContext());
            TextView text = new TextView(getContext());
            text.setId(cn.callalin.android.saturn.R.id.x_recycler_view_footer_tv);
            text.setGravity(Gravity.CENTER);
            footView.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return footView;
    }

    /** Refreshes the list as a pull from its top does. */
    public void refresh() {
        startRefresh();
    }

    /** The picture the refresh header shows while refreshing. */
    public void setRefreshImageViewBg(int resId) {
        refreshImageRes = resId;
        LinearLayout header = getHeaderView();
        ImageView image = new ImageView(getContext());
        image.setBackgroundResource(resId);
        header.addView(image, 0);
    }

    /** Asks for the next page now, as scrolling near the end does. */
    public void loadMore() {
        if (loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing || noMore) {
            return;
        }
        loadingMore = true;
        loadingListener.onLoadMore();
    }

    public boolean isLoadingData() {
        return loadingMore || refreshing;
    }

    /** Adds a view above the items; the items' positions in the list then start after it. */
    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        headerViews.add(view);
        if (getAdapter() instanceof HeaderAdapter) {
            // the wrapper reads headerViews as it binds
            getAdapter().notifyDataSetChanged();
        } else if (innerAdapter != null) {
            super.setAdapter(new HeaderAdapter(innerAdapter));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        super.setAdapter(adapter == null || headerViews.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    /** Span sizes of the items for a grid; each header takes a whole row. */
    public void setCustomSpanSizeLoopup(final GridLayoutManager.SpanSizeLookup lookup) {
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layoutManager;
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int headers = headerViews.size();
                return position < headers ? grid.getSpanCount() : lookup.getSpanSize(position - headers);
            }
        });
    }

    /** Shows the header views first, then the items of the page's adapter. */
    public final class HeaderAdapter extends Adapter<ViewHolder> {
        public static final int HEADER_TYPE = Integer.MIN_VALUE;
        public final Adapter inner;

        public HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            return position < headers ? HEADER_TYPE + position : inner.getItemViewType(position - headers);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int header = viewType - HEADER_TYPE;
            if (header >= 0 && header < headerViews.size()) {
                View view = headerViews.get(header);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int headers = headerViews.size();
            if (position >= headers) {
                inner.onBindViewHolder(holder, position - headers);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (layoutManager == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (findLastVisiblePosition(layoutManager) >= adapter.getItemCount() - 1 - preLoadCount) {
            loadMore();
        }
    }

    private int findLastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = -1;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = canScrollVertically(-1) ? -1 : e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0 && !canScrollVertically(-1)) {
                    pullStartY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullStartY >= 0 && e.getY() - pullStartY > pullThreshold) {
                    startRefresh();
                }
                pullStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {
        if (loadingListener == null || !pullRefreshEnabled || refreshing) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
        }
        loadingListener.onRefresh();
    }

    /**
     * Told when the list is pulled for a refresh or scrolled near its end.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
