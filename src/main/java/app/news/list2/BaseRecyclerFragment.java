/*
 * Fragment base that hosts an XRecyclerView list with pull-to-refresh, load-more, an optional
 * single header, and loading, empty and network-error views. onCreateView builds everything in a
 * fixed order and routes refresh and load-more gestures to the abstract onRefresh3 and onLoadMore.
 * Subclasses tune the list through overridable hooks for the header, padding, preload count and
 * enable flags. A destroyed flag, combined with attachment checks in isDestroyed, tells callers
 * whether the views may still be used.
 */
package app.news.list2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.activity.BaseFragment;

import app.core.httpclient.api.ApiCallback3;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;

/**
 *         基础 RecyclerView 列表容器，
 *         提供了 header view 支持、上拉加载更多、下拉刷新、异常提示等功能
 */
public abstract class BaseRecyclerFragment extends BaseFragment
        implements ApiCallback3 {

    /**
     * Set to false in onCreate and onResume and to true in onDestroy; callers read it through
     * isDestroyed.
     */
    public boolean destroyed;
    public View rootView;
    public XRecyclerView recyclerView;
    public RelativeLayout emptyView;
    public RelativeLayout loadingView;
    public FrameLayout netErrorView;

    public abstract void initViews();

    public abstract void initData();

    /**
     * 下拉刷新时回调
     */
    public abstract void onRefresh3();

    /**
     * 加入更多时回调
     */
    public abstract void onLoadMore();

    /**
     * 返回 headerView，headView可以只添加一个,返回null则表示没有头
     */
    public View getHeaderView() {
        return null;
    }

    /**
     * 设置水平填充
     * @return 返回0表示没有填充
     */
    public int getPaddingHorizontal(){
        return 0;
    }

    /**
     * 控制是否打开加载更多功能
     */
    public boolean isLoadMoreEnabled(){
        return true;
    }

    /**
     * 控制是否打开刷新功能
     */
    public boolean isPullRefreshEnabled(){
        return true;
    }

    public abstract void onViewReady(View rootView);

    /**
     * 控制预加载功能
     */
    public int getPreLoadCount(){
        return 0;
    }

    /**
     * Becomes 1 when getHeaderView returned a view and 0 otherwise; it stays 0 until onCreateView
     * runs.
     */
    public int headerCount = 0;

    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * Returns a vertical linear layout by default; override it to supply another manager, for
     * example a grid used with setSpanSizeLookup.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.toutiao__base_recycler_view, container, false);
        // initViews runs right after inflation, so rootView and findView already work there, but
        // the status views and recyclerView are still unset.
        initViews();
        emptyView = (RelativeLayout) findView(R.id.empty_view);
        loadingView =  (RelativeLayout) findView(R.id.loading_view);
        netErrorView = (FrameLayout) findView(R.id.net_error_view);
        // Tapping the error view calls onNetErrorClick, which does nothing unless a subclass
        // overrides it.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNetErrorClick();
            }
        });

        recyclerView = (XRecyclerView) findView(R.id.base_x_recycler_view);
        recyclerView.setRefreshImageViewBg(R.drawable.toutiao__refresh_header_animation);
        recyclerView.setLayoutManager(createLayoutManager());
         View headerView = getHeaderView();
        // Only zero or one header is counted, because getHeaderView returns at most one view.
        headerCount = headerView==null?0:1;

        recyclerView.addHeaderView(headerView);
        recyclerView.setPullRefreshEnabled(isPullRefreshEnabled());
        recyclerView.setLoadingMoreEnabled(isLoadMoreEnabled());
        recyclerView.setPreLoadCount(getPreLoadCount());
        // The same value pads both left and right, and top and bottom padding are reset to 0.
        recyclerView.setPadding(getPaddingHorizontal(), 0, getPaddingHorizontal(), 0);
        // The listener maps the widget's refresh and load-more events onto the abstract onRefresh3
        // and onLoadMore.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                BaseRecyclerFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh() {
                BaseRecyclerFragment.this.onRefresh3();
            }
        });
        // onViewReady runs after every view and the listener are set up, and initData runs last,
        // so data loading can rely on the complete setup.
        onViewReady(rootView);
        initData();
        return rootView;
    }

    /**
     * Sets all four animation durations to 0 and turns off change animations, so a changed item is
     * rebound in place rather than cross-faded. It returns early before onCreateView, while
     * recyclerView is still null.
     */
    public void disableItemAnimations() {
        RecyclerView r = recyclerView;
        if (r == null) {
            return;
        }
        RecyclerView.ItemAnimator ia = r.getItemAnimator();
        if (ia != null) {
            ia.setAddDuration(0);
            ia.setChangeDuration(0);
            ia.setMoveDuration(0);
            ia.setRemoveDuration(0);
            if (ia instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) ia).setSupportsChangeAnimations(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        destroyed = false;
    }

    /**
     * These recyclerView helpers need onCreateView to have run; before that, recyclerView is null
     * and they throw NullPointerException.
     */
    public void finishRefresh() {
        recyclerView.refreshComplete();
    }

    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    public void onNetErrorClick() {}

    public void showContent(){
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }
    public void showNetError() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
    public boolean isLoading(){
        return recyclerView.isLoadingData();
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup){
        recyclerView.setCustomSpanSizeLoopup(lookup);
    }

    /**
     * The cast is unchecked, so a type mismatch shows up as a ClassCastException where the result
     * is assigned; rootView must already be inflated.
     */
    public <T extends View> T findView(int id){
        return (T)rootView.findViewById(id);
    }
    public void enablePullRefresh(boolean enabled) {
        recyclerView.setPullRefreshEnabled(enabled);
    }

    public void markNoMore(){
        recyclerView.setNoMore(true);
    }

    public void enableLoadMore() {
        recyclerView.setLoadingMoreEnabled(true);
    }

    public void startLoadMore() {
        recyclerView.loadMore();
    }

    public void clearNoMore(){
        recyclerView.setNoMore(false);
    }

    public void startRefresh(){
        recyclerView.refresh();
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    public void dispatchScrollState(int state) {
        recyclerView.onScrollStateChanged(state);
    }


    /**
     * Scrolls to the position with an animation instead of jumping.
     */
    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public boolean isDestroyed() {
        // Returns true after onDestroy, or whenever the fragment has no activity or context, such
        // as after detaching, even while destroyed is still false.
        return destroyed || getActivity() == null || getContext() == null;
    }
}
