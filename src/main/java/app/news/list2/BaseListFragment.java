/*
 * Runs a list's loads as background tasks and routes their results back into the fragment. Load
 * types are 1 for the first load, 2 for a pull-down refresh and 3 for load-more. LoadTask asks
 * loadCachedData first and falls back to loadPage. On success it passes the result through
 * shouldSkipData and onDataLoaded to onDataReceived; on failure it calls onLoadError. The loading
 * flag is set when a task starts and cleared when it finishes, and while it is set, further
 * refresh and load-more requests only close their indicator.
 */
package app.news.list2;

import android.content.res.Configuration;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.NetworkUtils;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * List 列表页面
 *
 */
public abstract class BaseListFragment<T> extends BaseRecyclerFragment {
    public RecyclerView.Adapter adapter;
    public boolean loading = false;

    // 首次加载-加上这个标记位之后，确认首次加载只触发一次 onFirstLoad
    public boolean firstLoad = true;

    @Override
    public void onRefresh3() {
        // While a task runs, a new refresh only closes its indicator. Otherwise the first call
        // after creation or reload becomes the first load, and later calls become refreshes.
        if (loading) {
            finishRefresh();
        } else if (firstLoad) {
            onFirstLoad();
            firstLoad = false;
        } else {
            onRefresh4();
        }
    }

    public void onRefresh4() {
        ApiExecutor.execute(new LoadTask(this, 2, getTaskName()));
    }

    public boolean reload(boolean effectNow) {
        // Resetting firstLoad makes onRefresh3 start a type-1 load instead of a refresh; with
        // false, nothing is started. The return value comes from the base class isLoading, not
        // from the loading field.
        if (effectNow) {
            firstLoad = true;
            onRefresh3();
        }
        return super.isLoading();
    }

    public void onLoadFinished(int loadType) {
        loading = false;
    }

    public void onApiStarted() {
        loading = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adapter != null) {
            // Rebinds every item so the items pick up the new configuration.
            adapter.notifyDataSetChanged();
        }
    }

    public void onFirstLoad() {
        ApiExecutor.execute(new LoadTask(this, 1, getTaskName()));
    }

    /**
     * 该方法会在数据加载成功之后调用, 该方法可以获取到 缓存的状态
     *
     * @param data       加载到的数据
     * @param loadType   初始化加载, 加载更多
     * @param fromCached 是否是缓存的数据
     */
    public void onDataLoaded(T data, int loadType, boolean fromCached) {
        onDataReceived(data, loadType);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoadMore();
        } else {
            ApiExecutor.execute(new LoadTask(this, 3, getTaskName()));
        }
    }

    public void onLoadError(int loadType, Exception exception) {
        // Only the indicator matching the failed load type is closed.
        if (loadType == 3) {
            finishLoadMore();
        } else {
            finishRefresh();
        }

        // An InternalException counts only when no network is available. In that case, or for any
        // HttpException, an empty list shows the error view and a non-empty one calls
        // startRefresh. Other exceptions only close the indicator.
        if (exception instanceof InternalException && !NetworkUtils.isNetworkAvailable()) {
            if (adapter != null && adapter.getItemCount() == 0) {
                showNetError();
            } else {
                startRefresh();
            }
        } else if (exception instanceof HttpException){
            if (adapter != null && adapter.getItemCount() == 0) {
                // 服务器错误，显示错误视图
                showNetError();
            } else {
                startRefresh();
            }

        }


    }

    public String getTaskName() {
        return null;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Stored here as well, because subclasses cast this field to their own adapter type.
        this.adapter = adapter;
    }

    /**
     * 覆写该方法, 每次请求时先尝试从缓存中加载数据, 返回非 null 时不再调用 loadPage
     *
     * @param loadType 填充类型
     * @return 从缓存中加载的数据
     * @throws Exception 可能会有异常
     */
    public T loadCachedData(int loadType) throws Exception {
        return null;
    }

    /**
     * 覆写该方法, 返回 true 时跳过对当前 loadType 以及 数据 的填充
     *
     * @param data     加载到的数据
     * @param loadType 填充类型
     * @param tag      任务名称
     * @return 是否要跳过当前的填充
     */
    public boolean shouldSkipData(T data, int loadType, String tag) {
        return false;
    }

    /**
     * 发送请求, 并解析数据, 注意: 该方法是耗时操作
     *
     * @param loadType 填充类型
     * @return 解析后的数据
     * @throws Exception 可能会有 InternalException, HttpException
     */
    @WorkerThread
    public abstract T loadPage(int loadType) throws Exception;

    /**
     * 覆写该方法, 尝试对数据进行填充等
     *
     * @param data     加载到的数据
     * @param loadType 填充的类型
     */
    public void onDataReceived(T data, int loadType) {
    }

    public static class LoadTask extends ApiTask<BaseListFragment, Object> {
        /**
         * Set in request and read in onApiSuccess to tell onDataLoaded whether the data came from
         * loadCachedData.
         */
        public boolean fromCache = false;
        public int loadType;
        public String tag;

        public LoadTask(BaseListFragment baseListFragment, int loadType, String tag) {
            super(baseListFragment);
            this.loadType = loadType;
            this.tag = tag;
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            get().onLoadError(loadType, e);
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            get().onLoadFinished(loadType);
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            get().onApiStarted();
        }

        @Override
        public void onApiSuccess(Object data) {
            BaseListFragment baseListFragment = get();
            if (loadType == 1) {
                // Also cleared here, which covers type-1 tasks started directly through
                // onFirstLoad rather than through onRefresh3.
                baseListFragment.firstLoad = false;
            }

            // A skipped result still resets the scroll state for load-more, the same as a
            // delivered one.
            if (baseListFragment.shouldSkipData(data, loadType, tag)) {
                if (loadType == 3) {
                    baseListFragment.dispatchScrollState(RecyclerView.SCROLL_STATE_IDLE);
                }
                return;
            }

            baseListFragment.onDataLoaded(data, loadType, fromCache);
            if (loadType == 3) {
                baseListFragment.dispatchScrollState(RecyclerView.SCROLL_STATE_IDLE);
            }
        }

        @Override
        public Object request() throws Exception {
            Object cachedData = get().loadCachedData(loadType);
            // A non-null cached result wins, and loadPage, the time-consuming request, is not
            // made.
            if (cachedData != null) {
                fromCache = true;
                return cachedData;
            }
            fromCache = false;
            return get().loadPage(loadType);
        }
    }
}
