/*
 * Wraps a pull-to-refresh list that drives a MultiSourceLoader. It acts as the loader's readiness
 * check, so fetches run only while the list is near its end, and each scroll near the end asks the
 * loader for more. Pulling down rebuilds the loader's sources and reselects the one that was
 * selected, which restarts it from its first page. It also appends merged pages by default, ends
 * the refresh indicator after each load outcome, and forwards scroll and refresh events to
 * registered listeners. Subclasses react to source changes and merged data.
 */
package saturn.source.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.core.utils.Logger;
import app.debug.tools.DimenUtils;
import app.saturn.search.listener.CallbackList;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.SaturnPullToRefreshListView;

import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;

/**
 * 多技术源列表视图封装类
 * <p>
 * 包含以下功能：
 * <ol>
 * <li>维护 MultiSourceLoader，实现可多源的下载管理。</li>
 * <li>滚动到底部自动加载，下拉刷新，source 配置变化时回调 onSourcesChanged。</li>
 * </ol>
 */

public abstract class MultiSourceListView<DataType>
        implements ReadyCheck, DataMerger<DataType> {

    /**
     * 列表底部和视口底部重叠的数量
     */
    private static final int OVERLAP_LINE_COUNT = 2;
    /**
     * Registered with the loader; it only forwards source-list changes and never blocks a
     * selection.
     */
    public final LoaderCallback<DataType> sourceCallback;
    /**
     * Starts false. Each scroll recomputes it, and init sets it true so the first fetch can run.
     */
    public boolean nearBottom;
    public SaturnPullToRefreshListView listView;
    public CallbackList<RefreshListener> refreshListeners = new CallbackList<>();
    public CallbackList<ScrollListener> scrollListeners = new CallbackList<>();
    public SourceListener loadListener;

    public MultiSourceListView(Context context, final MultiSourceLoader<DataType> sourceLoader, BaseAdapter adapter) {

        // Set first so the loader's isReady, which needs a readiness object, can pass once sources
        // are configured.
        sourceLoader.setReadiness(this);

        listView = (SaturnPullToRefreshListView) LayoutInflater.from(context)
                .inflate(R.layout.saturn__fragment_multi_source_pull_to_refresh, null);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // The list counts as near the bottom when the last visible row is within two rows
                // of the end: first 10, 8 visible and 20 total gives 18 >= 18, so true.
                nearBottom = firstVisibleItem + visibleItemCount >= totalItemCount - OVERLAP_LINE_COUNT;
                if (isNearBottom(MultiSourceListView.this)) {
                    // The loader still checks that a source is selected, and fetchSelected checks
                    // this view's readiness.
                    sourceLoader.getLoadMoreTrigger().onLoadMore();
                }

                int childCount = ((ListView) getListView(MultiSourceListView.this).getRefreshableView()).getChildCount();

                // With no child rows there is no view to report, so scroll listeners are skipped.
                if (childCount > 0) {
                    final View itemView = ((ListView) getListView(MultiSourceListView.this).getRefreshableView()).getChildAt(0);
                    scrollListenersOf(MultiSourceListView.this).iterate(new CallbackList.ItemVisitor<ScrollListener>() {
                        @Override
                        public boolean visit(ScrollListener item) throws Exception {
                            item.onItemVisible(itemView, firstVisibleItem);
                            return false;
                        }
                    });
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Read before reload because reload rebuilds every source unselected. Reselecting
                // then restarts the source from an empty list, so its first page is fetched at
                // once. getSelectedId throws if nothing is selected.
                String selectedId = sourceLoader.getSelectedId();
                sourceLoader.reload();
                sourceLoader.selectSource(selectedId);
                // The subclass hook runs after the reload has started and before the refresh
                // listeners are told.
                onRefreshStarted();

                refreshListenersOf(MultiSourceListView.this).iterate(new CallbackList.ItemVisitor<RefreshListener>() {
                    @Override
                    public boolean visit(RefreshListener item) {
                        item.onRefresh();
                        return false;
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        sourceCallback = new LoaderCallback<DataType>() {
            @Override
            public void onSourcesChanged(List<SourceConfig<DataType>> configs) {
                MultiSourceListView.this.onSourcesChanged();
            }

            @Override
            public void onSourceChanged(SourceData<DataType> data) {

            }

            @Override
            public boolean filterSource(SourceData<DataType> data) {

                // Returning false lets every selection through.
                return false;
            }
        };

        sourceLoader.addCallback(sourceCallback);

        // Each outcome ends the pull-to-refresh indicator; onBeforeLoading only logs.
        loadListener = new SourceListener() {

            @Override
            public void onLoadSuccess(SourceData source) {
                Logger.debug("source", "onLoadSuccess:" + source);

                //  更新 UI，加载完成
                getListView(MultiSourceListView.this).onRefreshComplete();
            }

            @Override
            public void onFetchFail(SourceData source, Exception e) {
                Logger.debug("source", "onFetchFail:" + source);

                getListView(MultiSourceListView.this).onRefreshComplete();
            }

            @Override
            public void onNoMore(SourceData source) {
                Logger.debug("source", "onNoMore:" + source);

                getListView(MultiSourceListView.this).onRefreshComplete();
            }

            @Override
            public void onBeforeLoading(SourceData source) {
                Logger.debug("source", "onBeforeLoading:" + source);


            }
        };

        sourceLoader.addListener(loadListener);

        setAdapter(adapter);
    }

    /**
     * The list has no rows before its first data, so it counts as scrolled to its end: the
     * loader's first fetch is ready before any scroll.
     */
    public MultiSourceListView<DataType> init() {
        nearBottom = true;
        return this;
    }

    public void onRefreshStarted() {
    }

    public abstract void onSourcesChanged();

    /**
     * Called after each merge with the data that came and the whole list as it now stands.
     */
    public abstract void onDataLoaded(List<DataType> newDataList, List<DataType> allDataList);

    /**
     * New data goes to the end of the list.
     */
    @Override
    public void merge(List<DataType> existingData, List<DataType> newData) {
        // selectSource calls this with an empty newData to re-show the items it already holds, so
        // onDataLoaded can receive an empty first list.
        existingData.addAll(newData);
        onDataLoaded(newData, existingData);
    }


    public void resetScrollPosition() {
        DimenUtils.scrollToTop(listView.getRefreshableView());
    }


    public View getView() {
        return listView;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public boolean isReady() {
        return nearBottom;
    }

    /**
     * Static accessors that the anonymous listeners use to reach this instance's fields.
     */
    public static boolean isNearBottom(MultiSourceListView<?> host) {
        return host.nearBottom;
    }

    public static CallbackList<ScrollListener> scrollListenersOf(MultiSourceListView<?> host) {
        return host.scrollListeners;
    }

    public static SaturnPullToRefreshListView getListView(MultiSourceListView<?> host) {
        return host.listView;
    }

    public static CallbackList<RefreshListener> refreshListenersOf(MultiSourceListView<?> host) {
        return host.refreshListeners;
    }

}
