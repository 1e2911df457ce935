/*
 * Abstract base fragment for a pull-to-refresh news list. onCreateView inflates the page, wires
 * the list view's callbacks to this fragment, and adds headers and footers. The list view's
 * first-load, pull-down and load-more callbacks, and a tap on the network error view, all call the
 * subclass's loadPage with a load type. A subclass can use startLoadTask to run LoadTask on
 * ApiExecutor. LoadTask calls requestPage and transformList, checks the result through
 * validateResult, shows it with showFinish, and finally marks apiFinished and completes the
 * refresh. The fields page, apiFinished, idle, lastRefreshTime and firstLoadPending are shared
 * between these paths.
 */
package app.news.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.news.db.BaseToutiaoFragment;
import app.news.list.BaseListAdapter;
import app.common.PerfLogger;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.mvp.model.TouTiaoBaseModel;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个页面的新闻列表Fragment
 */
public abstract class BaseNewsListFragment<M extends TouTiaoBaseModel> extends BaseToutiaoFragment
        implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        CommonPullToAdRefreshListView.OnPullDownListener,
        CommonPullToAdRefreshListView.OnLoadMoreListener,
        CommonPullToAdRefreshListView.OnAdapterCreateListener,
        CommonPullToAdRefreshListView.OnFirstLoadListener {
    /**
     * Assigned in onCreateView. setupPullDown, refreshData, showRefreshing and showFinish use it
     * without a null check, so they must not run before the view exists.
     */
    public CommonPullToAdRefreshListView<M> listView;
    /**
     * 列表适配器
     */
    public BaseListAdapter<M> adapter;
    /**
     * 列表数据
     */
    public List<M> dataList;
    /** The same list and list view under the names the favourites list reads them by. */
    public List<M> articleList;
    /**
     * Same object as listView, assigned alongside it.
     */
    public CommonPullToAdRefreshListView<M> refreshListView;
    public boolean reloadOnResume = false;
    /**
     * 从第几页开始刷新
     */
    public int page = 0;
    /**
     * 标记请求是否已结束
     */
    public volatile boolean apiFinished = true;
    /**
     * 标记首次加载是否推迟到页面可见时再执行
     */
    public boolean firstLoadPending = false;
    public volatile boolean idle;
    /**
     * Wall-clock milliseconds of the last refreshData call that passed the throttle. It starts at
     * 0, so the first call passes.
     */
    public long lastRefreshTime;

    public List<View> getFooterViews() {
        return null;
    }

    /** A single footer view of the list; none here. */
    public View getFooterView() {
        return null;
    }

    public List<View> getHeaderViews() {
        return null;
    }

    /**
     * 在子类中创建头视图，不需要额外持有
     */
    public abstract View createHeaderView();


    public void setupPullDown() {
        // Passes the inherited visible flag as the pull-down setting.
        listView.setPullDown(visible);
    }

    /**
     * 首次加载时刷新数据，1秒内的重复调用只更新空视图状态
     */
    public void refreshData() {
        firstLoadPending = false;
        if (isThrottleEnabled()) {
            long now = System.currentTimeMillis();
            // Throttle window of one second measured from the last accepted refresh. For example,
            // an accepted call at 5000 ms followed by one at 5600 ms gives a difference of 600, so
            // the second call only updates the empty or normal view. lastRefreshTime stays at
            // 5000.
            if (now - lastRefreshTime < 1000) {
                // 防止频繁加载
                if (adapter.getCount() <= 0) {
                    // adapter must already exist here, which OnAdapterCreate ensures.
                    listView.showEmptyView();
                } else {
                    listView.hideAllView();
                }
                return;
            }
            lastRefreshTime = now;
        }
        idle = false;
        // Load type 0 is the first load, starting from the beginning.
        loadPage(true, 0);
    }

    /**
     * 判断根视图是否不在ViewPager中
     *
     * @return 是否已经从Pager中剥离出现
     */
    public boolean isDetachedFromPager() {
        View rootView = getView();
        // True when there is no view, when the parent is not a ViewPager, or when the pager's
        // adapter is not a PagerAdapter. A null adapter also gives true, because instanceof is
        // false for null.
        return rootView == null
                || !(rootView.getParent() instanceof ViewPager)
                || !(((ViewPager) rootView.getParent()).getAdapter() instanceof PagerAdapter);
    }

    /**
     * 加载数据，子类实现
     *
     * @param initialRequest 是否从头加载
     * @param loadType 加载类型：0. 首次加载；1. 下拉刷新；2. 上拉加载更多
     */
    public abstract void loadPage(boolean initialRequest, int loadType);

    public String getRequestKey() {
        return null;
    }

    public void startLoadTask() {
        // The task captures the current page and request key when it is created. Later changes to
        // page do not reach this task.
        ApiExecutor.execute(new LoadTask<>(this, page, getRequestKey()));
    }

    /**
     * 每次请求开始时在onApiStarted()中调用，子类可以据此完成一个加载动画。
     */
    public void onBeforeLoad() {

    }

    /**
     * 创建列表适配器
     */
    public abstract BaseListAdapter<M> createAdapter();

    @Override
    public BaseListAdapter OnAdapterCreate() {
        // The adapter is kept in the adapter field and returned to the caller.
        // refreshListState runs after creation, as its contract states.
        adapter = createAdapter();
        // The filter is set before refreshListState, so the first state refresh already sees it.
        setupDataFilter();
        refreshListState();
        return adapter;
    }

    /**
     * Sets the rows' filter on the new adapter; runs once the adapter is created.
     */
    public void setupDataFilter() {

    }

    /**
     * 在创建适配器后和显示加载结果前调用
     */
    public abstract void refreshListState();

    /**
     * 使列表进入刷新状态
     */
    public void showRefreshing() {
        idle = false;
        listView.showSearchHeader();
        listView.getPullToRefreshListView().setRefreshing(true);
    }

    /**
     * 结束列表的刷新状态
     */
    public void finishRefreshing() {
        // Null check because onDestroy also calls this, and the view may never have been created.
        if (listView != null) {
            listView.getPullToRefreshListView().onRefreshComplete();
        }
    }

    /**
     * 校验加载的数据是否合法。返回false将不会显示加载结果。
     */
    public boolean validateResult(List<M> result, String requestKey) {
        // By default the check is delegated to handleList. A false result from either suppresses
        // showFinish in LoadTask.
        return handleList(result);
    }

    /**
     * 请求结束时调用
     */
    public void onApiFinished() {
        apiFinished = true;
    }

    /**
     * 请求指定页的数据
     */
    public abstract List<M> requestPage(int page) throws Exception;

    /**
     * 用于处理请求结果中的列表数据
     */
    public abstract boolean handleList(List<M> resultList);

    public List<M> transformList(List<M> resultList) {
        return resultList;
    }

    /**
     * 请求失败时调用
     */
    public void onLoadFailed() {

    }

    @Override
    public boolean isLoadFinished() {
        return false;
    }

    @Override
    public void onPullDownRefresh() {
        // Pull-down uses load type 1 and skips the refreshData throttle.
        loadPage(true, 1);
    }

    @Override
    public void onClick(View v) {
        // Only the network error view triggers a reload, as a first load that also skips the
        // throttle.
        if (v.getId() == R.id.net_error_view) {
            loadPage(true, 0);
        }
    }

    /**
     * 加载下一页
     */
    @Override
    public void onLoadMore() {
        idle = false;
        // initialRequest is false here, so the subclass continues from its current page instead of
        // restarting.
        loadPage(false, 2);
    }

    /**
     * 返回自定义的根视图
     *
     * @return null if not used, else the view
     */
    public View createCustomView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /*
         * 刷新界面
         */
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = createCustomView();
        if (rootView == null) {
            // The default layout is inflated with the day theme, whatever the activity's theme is.
            LayoutInflater temp = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.app_theme_day));
            rootView = temp.inflate(
                    R.layout.toutiao__news_page_fragment, container, false);
        }
        // A new list is made on each view creation. articleList points to the same instance, so
        // changes through either name are shared.
        dataList = new ArrayList<M>();
        articleList = dataList;

        // 初始化ListView
        listView = (CommonPullToAdRefreshListView<M>) rootView.findViewById(R.id.articleList);
        refreshListView = listView;
        setupPullDown();
        // The fragment itself is passed for all four listener arguments.
        listView.setOnPrimaryListener(this, this, this, this);
        listView.getListView().setOnItemClickListener(this);
        listView.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setEmptyTextInfo("暂无数据，请稍后重试~");
        listView.setPreLoadCount(6);

        // 添加其他的Header View
        List<View> headerViews = getHeaderViews();
        // Extra headers are added before the main header, so they appear above it.
        if (CollectionUtils.isNotEmpty(headerViews)) {
            for (View view : headerViews) {
                listView.addHeaderView(view);
            }
        }
        // 添加主Header view
        View headerView = createHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        // 添加额外的Footer view
        List<View> footerViews = getFooterViews();
        if (CollectionUtils.isNotEmpty(footerViews)) {
            for (View view : footerViews) {
                // Each footer is null-checked individually; null entries are skipped.
                if (view != null && listView.getListView() != null) {
                    listView.getListView().addFooterView(view);
                }
            }
        }
        // Clears any refreshing state the list view may start in.
        finishRefreshing();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is only touched when dataList has items, which implies the adapter was created.
        if (CollectionUtils.isNotEmpty(dataList)) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        // Marks no request as running, so a pending result is not treated as in progress after
        // destruction.
        apiFinished = true;
        finishRefreshing();
        if (listView == null || listView.getListView() == null) {
            return;
        }
        // 回收列表中的子视图
        List<View> views = new ArrayList<>();
        // reclaimViews collects the list's child views into the given list. Each view is then
        // passed to the recycleChildView hook, and the loop is timed.
        listView.getListView().reclaimViews(views);
        if (CollectionUtils.isNotEmpty(views)) {
            PerfLogger logger = new PerfLogger("TAG");
            logger.start();
            for (View view : views) {
                recycleChildView(view);
            }
            logger.end("destroy child time = ");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void recycleChildView(View childView) {

    }

    /**
     * 返回false时，不在ViewPager中的页面首次加载会推迟到页面可见时
     */
    public boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    public void onFirstLoad() {
        // The load is deferred only when auto load is off, the view sits in a ViewPager with a
        // PagerAdapter, and no load is already pending. A second call while pending goes to
        // refreshData, which clears the flag.
        if (!isAutoLoadEnabled() && !isDetachedFromPager() && !firstLoadPending) {
            firstLoadPending = true;
        } else {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible with auto load off, a missing view marks the load as
        // pending. An existing view with a pending load runs onFirstLoad, which then refreshes
        // because the flag is already set.
        if (isVisibleToUser && !isAutoLoadEnabled()) {
            if (getView() == null) {
                firstLoadPending = true;
            } else if (firstLoadPending) {
                onFirstLoad();
            }
        }
    }

    /**
     * @param finishType 刷新完毕的方式
     * @param resultList 请求的列表数据
     */
    public void showFinish(CommonPullToAdRefreshListView.FinishType finishType, List<M> resultList) {
        refreshListState();
        // Only page 1 is reported as a pull-down. Any other value, including the initial 0, is
        // reported as a load-more.
        CommonPullToAdRefreshListView.RefreshType refreshType = page == 1 ?
                CommonPullToAdRefreshListView.RefreshType.PULL_DOWN :
                CommonPullToAdRefreshListView.RefreshType.LOAD_MORE;
        listView.showFinishView(finishType, refreshType, resultList);
    }

    public boolean isThrottleEnabled() {
        return true;
    }

    /**
     * 加载列表数据的任务
     *
     * @param <M> TouTiaoModel
     */
    public static class LoadTask<M extends TouTiaoBaseModel> extends ApiTask<BaseNewsListFragment<M>, List<M>> {
        public int page;
        public String requestKey;

        public LoadTask(BaseNewsListFragment<M> baseNewsListFragment, int page, String requestKey) {
            super(baseNewsListFragment);
            this.requestKey = requestKey;
            this.page = page;
        }

        @Override
        public List<M> request() throws Exception {
            List<M> resultList = get().requestPage(page);
            // The subclass's transformList is applied to the raw page before the result reaches
            // onApiSuccess.
            return get().transformList(resultList);
        }

        @Override
        public void onApiSuccess(List<M> responseResult) {
            // A false result from validateResult skips showFinish, so the list view gets no finish
            // state from this success.
            if (!get().validateResult(responseResult, requestKey)) {
                return;
            }
            get().showFinish(CommonPullToAdRefreshListView.FinishType.SUCCESS, responseResult);
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            get().onLoadFailed();
            get().showFinish(CommonPullToAdRefreshListView.FinishType.FAILURE, null);
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            get().apiFinished = true;
            get().onApiFinished();
            get().listView.getPullToRefreshListView().onRefreshComplete();
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            get().onBeforeLoad();
            int currentPage = get().page;
        }
    }

}
