/*
 * Shows a topic list that loads page by page with a cursor, and keeps a footer view in step with
 * each load result, the network state and whether more pages remain. After each page, onPageLoaded
 * sets the footer to loading, no more, empty or a network error. Error states get a tap handler
 * that puts the footer back to loading and calls loadData or loadMore through the static retry
 * helpers. Feed ads are started on the adapter when it is an AbstractFlowAdAdapter, guarded by
 * isLoadingAd and by the visibility of the fragment above a parent ChannelHomeFragment.
 * Comment-count changes adjust the matching topic in place, and topic-list change events trigger a
 * delayed full reload while a view exists.
 */
package app.ask.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.EmptyTipsHelper;
import app.debug.tools.SaturnLog;
import app.manager.SaturnManager;
import app.manager.topiclist.TopicItemAdapter;
import app.saturn.config.SubscribeConfig;
import app.saturn.core.topiclist.scroll.ScrollHelper;
import app.saturn.search.listener.ListenerDispatcher;
import app.saturn.search.listener.OnTopicListChangedListener;
import app.saturn.support.ListenerRegistry;
import app.ui.card.adapter.BaseDataAdapter;
import ad.flow.adapter.AbstractFlowAdAdapter;
import saturn.comment.event.CommentListUpdater;
import saturn.topiclist.callback.ImageViewCallback;
import saturn.topiclist.callback.ListItemClickListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.widget.TopicListBottomView;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.view.EmptyView;

import java.util.List;

public abstract class BaseTopicListFragment extends BaseLoadingFragment<TopicItemViewModel> implements ImageViewCallback, CommentListUpdater.CommentCountListener {

    /**
     * Read from the "extra.channel.id" argument in onViewCreated2; it stays 0 when the fragment
     * has no arguments or the key is absent.
     */
    public long channelId;

    // 滚动帮助类
    public ScrollHelper scrollHelper;
    /**
     * Set true when loadFlowAd is started and cleared only by loadAd2(true). While it is true,
     * loadAd2(false) returns early, so becoming visible again does not start a second ad load.
     */
    public boolean isLoadingAd;
    /**
     * Created in onViewCreated2 with this fragment as its count listener, and released in
     * onDestroyView; it is null before the first view exists.
     */
    public CommentListUpdater adHelper;

    @Override
    public void reset() {
        DimenUtils.resetListView(getListView());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_base_async_list;
    }

    @Override
    public PageModel.PageMode getPageMode() {
        // With cursor paging, onPageLoaded treats an empty next-page cursor as the last page.
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public boolean canLoadMore() {
        // Restored to true by reloadData and set false by showNoMoreData, so paging stops after
        // the footer shows NO_MORE.
        return hasMore3;
    }

    @Override
    public BaseDataAdapter<TopicItemViewModel> createAdapter() {
        return new TopicItemAdapter(true, false, null);
    }

    @Override
    public void showErrorView() {
        // Shows a no-network empty view in place of the list. Its refresh toasts a loading error
        // if the network is still down, but calls loadData in either case.
        EmptyTipsHelper.showEmptyView(refreshLayout, CallalinConfig.getContext().getString(R.string.saturn__message_no_network), R.drawable.saturn__empty_view_image, new EmptyView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.ui_framework__loading_error);
                }
                BaseTopicListFragment.this.retryEmptyState(BaseTopicListFragment.this);
            }
        });
    }

    @Override
    public void showLoadMoreError() {
        bottomView3.setState(TopicListBottomView.State.NETWORK_ERROR);
        // Tapping the error footer switches it back to loading and removes its own listener, so
        // later taps do nothing until the next state is set; it then calls loadMore, not loadData.
        bottomView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseTopicListFragment.this.getBottomViewOf(BaseTopicListFragment.this).setState(TopicListBottomView.State.LOADING_MORE);
                BaseTopicListFragment.this.getBottomViewOf(BaseTopicListFragment.this).setOnClickListener(null);
                BaseTopicListFragment.this.retryAfterRefresh(BaseTopicListFragment.this);
            }
        });
    }

    /**
     * Reports hidden when this fragment sits inside a ChannelHomeFragment whose own parent is
     * hidden, even if this fragment's hint is true; onListScrolled relies on this to skip scroll
     * dispatch for hidden tabs.
     */
    @Override
    public boolean getUserVisibleHint() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof ChannelHomeFragment) {
            Fragment grandFather = parentFragment.getParentFragment();
            if (grandFather != null && !grandFather.getUserVisibleHint()) {
                SaturnLog.logInfo("fail loadAd(home not visible)");
                return false;
            }
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void showEmptyView() {
        if (!isAdded()) {
            return;
        }
        // 如果为网络未加载成功，则显示刷新按钮
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorView();
            return;
        }
        EmptyTipsHelper.showEmptyView(refreshLayout, CallalinConfig.getContext().getString(R.string.saturn__message_no_result), R.drawable.saturn__ic_search_no_result, new EmptyView.RefreshListener() {
            @Override
            public void onRefresh() {
                BaseTopicListFragment.this.retryFirstPage(BaseTopicListFragment.this);
                onEmptyRetry();
            }
        });
    }

    /**
     * Hook with an empty body; it runs right after the empty view's refresh has called loadData.
     */
    public void onEmptyRetry() {
    }

    /**
     * Overridden with an empty body, so a call here leaves the footer as it is.
     */
    @Override
    public void hideBottomView() {

    }


    /**
     * Static helpers used by the anonymous listeners. All the retry variants call loadData, except
     * retryAfterRefresh, which calls loadMore.
     */
    public static TopicListBottomView getBottomViewOf(BaseTopicListFragment fragment) {
        return fragment.bottomView3;
    }

    public static void retryLoadMore(BaseTopicListFragment fragment) {
        fragment.loadData();
    }

    public static void retryRefresh(BaseTopicListFragment fragment) {
        fragment.loadData();
    }

    /**
     * Created lazily in showLoadingMore and added to bottomView. showLoadMoreError, showNoMoreData
     * and onPageLoaded use it without a null check, so showLoadingMore must have run first.
     */
    public TopicListBottomView bottomView3;    // 底部

    public static void retryAfterRefresh(BaseTopicListFragment fragment) {
        fragment.loadMore();
    }

    public static void retryFirstPage(BaseTopicListFragment fragment) {
        fragment.loadData();
    }

    public static void retryEmptyState(BaseTopicListFragment fragment) {
        fragment.loadData();
    }

    public boolean hasMore3 = true;    // 是否还有更多

    public static ListView getListViewOf(BaseTopicListFragment fragment) {
        return fragment.getListView();
    }


    /**
     * After the base reload, paging is re-enabled and the list view is reset. loadAd2(true) then
     * clears isLoadingAd, so an earlier ad load cannot block the fresh one.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        // 重置状态
        this.hasMore3 = true;

        reset();

        loadAd2(true);
    }

    @Override
    public void onDataReset() {
        super.onDataReset();
        adapter.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapter instanceof AbstractFlowAdAdapter) {
            ((AbstractFlowAdAdapter) adapter).destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adHelper != null) {
            adHelper.release();
        }
        // Registered again when the next view is created.
        ListenerRegistry.getInstance().unregister(topicListener);
    }

    /**
     * Ends paging: canLoadMore now returns false, and the footer shows NO_MORE with no tap action.
     */
    public void showNoMoreData() {
        hasMore3 = false;
        bottomView3.setState(TopicListBottomView.State.NO_MORE);
        bottomView3.setOnClickListener(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible tries loadAd2(false). It is skipped if an ad load has already started
        // since the last reload, or if the home fragment is hidden.
        if (isVisibleToUser) {
            loadAd2(false);
        }
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);

        // Removes list dividers and makes the list, its selector and the refreshable view
        // transparent, so the refresh layout's divider colour shows behind them.
        getListView().setDivider(null);

        refreshLayout.setBackgroundResource(R.color.saturn__big_divider_background);
        getListView().setSelector(R.color.transparent);
        getListView().setDividerHeight(0);
        getListView().setBackgroundResource(R.color.transparent);
        getRefreshableView2().setBackgroundResource(R.color.transparent);

        if (getArguments() != null) {
            channelId = getArguments().getLong("extra.channel.id");
            getArguments().getBoolean("extra.is.detail");
        }
        // The listener is only registered when enableNewContent is set; onDestroyView unregisters
        // it in every case.
        if (SaturnManager.getInstance().getConfig().enableNewContent) {
            ListenerRegistry.getInstance().register(topicListener);
        }
        // A new updater is made for each created view, matching the release in onDestroyView.
        adHelper = new CommentListUpdater(this);
    }

    @Override
    public void setTitle2(CharSequence title) {
        SaturnConfig config = SaturnManager.getInstance().getConfig();
        // No title is set while the config is a SubscribeConfig with loaded set; every other
        // config goes to the base class.
        if (config instanceof SubscribeConfig && ((SubscribeConfig) config).loaded) {
            return;
        }
        super.setTitle2(title);
    }

    @Override
    public void setLoading(boolean hasPull) {
        // hasPull is ignored: any call runs the full reloadData, including the forced ad reload.
        reloadData();
    }

    /**
     * Example: reloadData calls loadAd2(true), which clears the flag, sets it again and calls
     * loadFlowAd; a later setUserVisibleHint(true) calls loadAd2(false), sees the flag set and
     * returns. With a non-ad adapter the flag stays false and nothing loads.
     */
    public void loadAd2(boolean reLoad) {
        // ChannelHomeFragment且不是当前ChannelHomeFragment的Tab
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof ChannelHomeFragment) {
            Fragment grandFather = parentFragment.getParentFragment();
            // A hidden grandparent stops even a reLoad call before the flag is touched, so
            // isLoadingAd keeps its old value.
            if (grandFather != null && !grandFather.getUserVisibleHint()) {
                SaturnLog.logInfo("fail loadAd(home not visible)");
                return;
            }
        }
        if (reLoad) {
            isLoadingAd = false;
        }
        if (isLoadingAd) {
            return;
        }
        SaturnLog.logInfo("loadAd(" + reLoad + ")....");
        if (adapter != null && adapter instanceof AbstractFlowAdAdapter) {
            isLoadingAd = true;
            ((AbstractFlowAdAdapter) adapter).loadFlowAd();
        }
    }

    @Override
    public void onCountChanged(long topicId, int count) {
        if (!isAdded()) {
            return;
        }

        boolean hasChanged = false;

        List<TopicItemViewModel> modelList = adapter.getData();
        if (CollectionUtils.isNotEmpty(modelList)) {
            for (TopicItemViewModel viewModel : modelList) {
                if (!(viewModel instanceof TopicListCommonViewModel)) {
                    continue;
                }

                TopicListCommonViewModel item = (TopicListCommonViewModel) viewModel;
                if (item == null || item.topicData == null) {
                    continue;
                }
                if (topicId == item.topicData.getTopicId()) {
                    item.topicData.setCommentCount(item.topicData.getCommentCount() + count);
                    hasChanged = true;
                    break;
                }
            }
        }

        if (hasChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadImage(final ImageView view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(null);
        scrollHelper = new ScrollHelper(20);
        scrollHelper.setIdleListener(new ScrollHelper.IdleListener() {
            @Override
            public void onIdleChanged(boolean isIdle) {
                setViewVisibility(view, !isIdle);
            }
        });
    }

    public void setViewVisibility(View view, boolean visible) {
        // A view with a non-null tag is left as it is, so setting a tag keeps it out of the
        // scroll-driven toggle.
        if (view != null && view.getTag() == null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void showLoadingMore(View footerView) {
        if (bottomView3 == null) {
            bottomView3 = TopicListBottomView.newInstance(getActivity());
            bottomView3.setInnerPadding(0, 0, 0, DimenUtils.dipToPx(8.0F));
            bottomView.addView(bottomView3);
        }
        bottomView3.setState(TopicListBottomView.State.LOADING_MORE);
    }

    @Override
    public void onPageLoaded(PageModel pageModel, List<TopicItemViewModel> data) {
        super.onPageLoaded(pageModel, data);
        bottomView.setVisibility(View.VISIBLE);
        // 主要判断是否没有更多了
        boolean isTail = StringUtils.isEmpty(pageModel.getNextPageCursor());

        // On the last page, "empty" means the adapter holds no TopicListCommonViewModel item;
        // other item types do not count. An empty list shows EMPTY, or EMPTY_NETWORK_ERROR
        // offline, which retries with loadData. Otherwise the footer shows NO_MORE, or
        // NETWORK_ERROR offline, which also retries with loadData.
        if (isTail) {
            boolean isEmpty = true;
            List<TopicItemViewModel> list = adapter == null ? null : adapter.getData();
            if (CollectionUtils.isNotEmpty(list)) {
                for (TopicItemViewModel model : list) {
                    if (model instanceof TopicListCommonViewModel) {
                        isEmpty = false;
                        break;
                    }
                }
            }
            if (isEmpty) {
                if (NetworkUtils.isNetworkAvailable()) {
                    bottomView3.setState(TopicListBottomView.State.EMPTY);
                    bottomView3.setOnClickListener(null);
                } else {
                    bottomView3.setState(TopicListBottomView.State.EMPTY_NETWORK_ERROR);
                    bottomView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseTopicListFragment.this.getBottomViewOf(BaseTopicListFragment.this).setState(TopicListBottomView.State.LOADING_MORE);
                            BaseTopicListFragment.this.getBottomViewOf(BaseTopicListFragment.this).setOnClickListener(null);
                            BaseTopicListFragment.this.retryLoadMore(BaseTopicListFragment.this);
                        }
                    });
                }
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    BaseTopicListFragment.this.showNoMoreData();
                } else {
                    bottomView3.setState(TopicListBottomView.State.NETWORK_ERROR);
                    bottomView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseTopicListFragment.this.getBottomViewOf(BaseTopicListFragment.this).setState(TopicListBottomView.State.LOADING_MORE);
                            BaseTopicListFragment.this.getBottomViewOf(BaseTopicListFragment.this).setOnClickListener(null);
                            BaseTopicListFragment.this.retryRefresh(BaseTopicListFragment.this);
                        }
                    });
                }
            }
        } else {
            // Not the last page: an empty page still ends paging when online, so a cursor of "abc"
            // with no data sets hasMore3 false. Offline it shows the load-more error; a non-empty
            // page keeps the footer loading.
            if (CollectionUtils.isEmpty(data)) {
                if (NetworkUtils.isNetworkAvailable()) {
                    BaseTopicListFragment.this.showNoMoreData();
                } else {
                    BaseTopicListFragment.this.showLoadMoreError();
                }
            } else {
                bottomView3.setState(TopicListBottomView.State.LOADING_MORE);
            }
        }
    }

    @Override
    public void onListScrolled(final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
        // Only while visible, including the grandparent check, a TOPIC_LIST_SCROLL dispatch passes
        // the list view, the first visible index and this fragment to each ListItemClickListener.
        // Scroll positions go to scrollHelper only once loadImage has created one.
        if (getUserVisibleHint()) {
            ListenerRegistry.getInstance().dispatch(new ListenerDispatcher<ListItemClickListener>() {
                @Override
                public ListenerType getType() {
                    return ListenerType.TOPIC_LIST_SCROLL;
                }

                @Override
                public void onDispatch(@NonNull ListItemClickListener listener) {
                    listener.onItemClick(BaseTopicListFragment.getListViewOf(BaseTopicListFragment.this), firstVisibleItem, BaseTopicListFragment.this);
                }
            });
        }

        if (scrollHelper != null) {
            scrollHelper.onScrolled(getListView(), firstVisibleItem);
        }
    }

    /**
     * One instance per fragment, so onDestroyView unregisters the same object that onViewCreated2
     * registered. pageData is not used: setLoading(true) simply runs reloadData.
     */
    public OnTopicListChangedListener topicListener = new OnTopicListChangedListener() {
        @Override
        public void onTopicListChanged(final TopicListJsonData pageData) {
            // The reload runs 500 ms after the change is reported, not straight away. The listener
            // is registered only when enableNewContent is set, and only while the view exists.
            ToastUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoading(true);
                }
            }, 500L);
        }

    };
}
