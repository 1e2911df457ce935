/*
 * Shows a pull-to-refresh list of subscription entries, loading pages through SubscribeLoader and
 * inserting synthetic header rows around the results. The list's first-load, pull-down and
 * load-more listeners call loadData with load types 0, 1 and 2, and loadData hands a cursor to the
 * loader. The loader reports back through onDataLoaded or onLoadError, and the canLoad flag keeps
 * a second request from starting while one is pending. The loader must exist (onCreate) and the
 * adapter and list must exist (onCreateView) before onViewCreated wires clicks and registers the
 * local broadcast receiver. The static topBannerList is shared by every instance of this fragment.
 */
package app.subscribe.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.news.db.BaseToutiaoFragment;
import app.news.db.NewsDatabase;
import app.news.category.BackgroundExecutor;
import app.common.ArticleNavigator;
import app.news.list.BaseListAdapter;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.advert.AdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.home.SubscribeDataListEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.home.SubscribeHomeActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeChannelFragment extends BaseToutiaoFragment implements SubscribeDataCallback, View.OnClickListener {

    /**
     * Broadcast when the user starts a touch scroll; the sibling action below is broadcast after
     * every first-load or pull-down result, success or failure.
     */
    public static String changeToRefreshAction = "change_to_refresh";
    public static String refreshCompleteAction = "refresh_complete";
    public CommonPullToAdRefreshListView listView;
    public SubscribeChannelAdapter adapter;
    public SubscribeLoader loader;
    /**
     * Cleared once loadData has started a request and set again in onDataLoaded or onLoadError, so
     * a pull or load-more during a pending request returns without asking the loader.
     */
    public boolean canLoad = true;
    /**
     * Read from the "tab_index" argument and matched against the "tabIndex" extra of a
     * refresh_list_view broadcast.
     */
    public int tabIndex = -1;
    /**
     * Mirrors setUserVisibleHint; refresh_list_view broadcasts are ignored while it is false.
     */
    public boolean visibleToUser = false;

    public CommonPullToAdRefreshListView.OnPullDownListener pullDownListener = new CommonPullToAdRefreshListView.OnPullDownListener() {
        public void onPullDownRefresh() {
            SubscribeChannelFragment.this.loadData(1);
        }
    };

    public CommonPullToAdRefreshListView.OnLoadMoreListener loadMoreListener = new CommonPullToAdRefreshListView.OnLoadMoreListener() {
        // Always false, so the list is never told that paging has run out.
        public boolean isLoadFinished() {
            return false;
        }

        public void onLoadMore() {
            SubscribeChannelFragment.this.loadData(2);
        }
    };

    public CommonPullToAdRefreshListView.OnFirstLoadListener firstLoadListener = new CommonPullToAdRefreshListView.OnFirstLoadListener() {
        public void onFirstLoad() {
            SubscribeChannelFragment.this.loadData(0);
        }
    };

    public CommonPullToAdRefreshListView.OnAdapterCreateListener adapterCreateListener = new CommonPullToAdRefreshListView.OnAdapterCreateListener() {
        // Returns the adapter built in onCreateView, which exists before setOnPrimaryListener
        // registers this listener.
        public BaseListAdapter OnAdapterCreate() {
            return SubscribeChannelFragment.this.adapter;
        }
    };

    /**
     * Static, so the last non-empty banner response outlives a single fragment and is reused when
     * a later refresh returns no ads.
     */
    public static List<AdEntity> topBannerList;

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(changeToRefreshAction));
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * Set by the subscribe-success broadcast and consumed in onResume, so the refresh happens when
     * the user comes back to this screen.
     */
    public boolean needRefresh = false;

    public static SubscribeChannelFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onViewCreated, where -1 is the default when it is
        // absent.
        bundle.putInt("tab_index", index);
        SubscribeChannelFragment fragment = new SubscribeChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated; it adds host-header behaviour on scroll and forwards
        // state changes to scrollListener so the touch-scroll broadcast keeps firing.
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                FragmentActivity fragmentActivity = SubscribeChannelFragment.this.getActivity();
                if (fragmentActivity != null && (fragmentActivity instanceof SubscribeHomeActivity)) {
                    // An index of 3 or more expands the host's header and anything lower collapses
                    // it, so scrolling back to item 2 collapses it again.
                    if (firstVisibleItem >= 3) {
                        ((SubscribeHomeActivity) fragmentActivity).expand();
                    } else {
                        ((SubscribeHomeActivity) fragmentActivity).collapse();
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                SubscribeChannelFragment.this.scrollListener.onScrollStateChanged(view, scrollState);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader keeps this fragment as its callback for every request it starts.
        this.loader = new SubscribeLoader(this);
    }

    @Override
    @SuppressWarnings("all")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with the day theme whatever the activity's theme, and with a null
        // parent, so it is not attached until the fragment manager adds it.
        View root = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.app_theme_day))
                .inflate(R.layout.toutiao__subscribe_channel_fragment, null);
        this.adapter = new SubscribeChannelAdapter(new ArrayList());
        this.listView = root.findViewById(R.id.articleList);
        this.listView.setPreLoadCount(5);
        this.listView.setPullDown(true);
        this.listView.setPreLoadCount(2);
        this.listView.setEmptyTextInfo("暂无数据，请稍后重试~");
        this.listView.setOnPrimaryListener(this.firstLoadListener, this.loadMoreListener, this.pullDownListener, this.adapterCreateListener);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering happens in both onDestroyView and onDestroy; LocalBroadcastManager ignores
        // a receiver that is not registered, so the second call does nothing.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 800 ms delay lets the list be laid out again before it shows its refreshing state;
        // the flag is cleared only when the runnable runs.
        if (needRefresh) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.getPullToRefreshListView().setRefreshing(true);
                    needRefresh = false;
                }
            }, 800);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tabIndex = getArguments().getInt("tab_index", -1);
        this.listView.setOnScrollListener(this.scrollListener);
        // The top of a row opens the author page and the bottom opens its first article.
        adapter.setListener(new SubscribeChannelAdapter.SubscribeActionListener() {
            @Override
            public void onItemTopClick(SubscribeDataListEntity entity) {
                // Rows without a profile, such as the synthetic header rows, fall through to the
                // "data unknown" toast.
                if (entity != null && entity.tordaRiaProfile != null) {
                    TordaRiaPageActivity.startWithIncomingType(entity.tordaRiaProfile.tordaRiaId, "subscribe_channel");
                    EventUtil.onEvent("头条-订阅频道-进入自媒体个人页面总数量");
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The database work runs on the background executor; the
                            // "event_subscribe" counter is lowered only when this deletes a badge
                            // and no subscribe badge is left.
                            if (NewsDatabase.getInstance().deleteBadgeByObject(entity.tordaRiaProfile.tordaRiaId) > 0) {
                                if (CollectionUtils.isEmpty(NewsDatabase.getInstance().getSubscribeBadges())) {
                                    NewsDatabase.getInstance().decreaseEventNumber("event_subscribe");
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast("噢, 数据不详!");
                }

            }

            @Override
            public void onItemBottomClick(SubscribeDataListEntity entity) {
                // Only the first article of the entry is opened, and an entry with no articles
                // shows a toast instead.
                if (entity != null && CollectionUtils.isNotEmpty(entity.articleList)) {
                    ArticleListEntity article = entity.articleList.get(0);
                    ArticleNavigator.openArticle(getContext(), entity.articleList.get(0));
                } else {
                    ToastUtils.showToast("噢, 暂时没有文章!");
                }
            }
        });
        // Registered here rather than in onCreate because the handlers touch listView, which
        // exists only after onCreateView.
        registerRefreshReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Each time the tab becomes visible, the page view events are recorded and the
        // "event_subscribe" counter is lowered on the background executor.
        if (isVisibleToUser) {
            EventUtil.onEvent("头条-订阅频道-总PV");
            EventUtil.onEventWhenReady("头条-订阅频道-总UV");
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NewsDatabase.getInstance().decreaseEventNumber("event_subscribe");
                }
            });
        }
    }

    /**
     * A refresh_list_view broadcast refreshes only when this tab is visible and its tabIndex
     * matches, a subscribe-success broadcast defers the refresh to onResume, and a sync broadcast
     * reloads at once as a first load and scrolls to the top.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_list_view".equals(intent.getAction())) {
                if (visibleToUser) {
                    int tabIndex = intent.getIntExtra("tabIndex", -1);
                    if (tabIndex == SubscribeChannelFragment.this.tabIndex) {
                        listView.getPullToRefreshListView().setRefreshing(true);
                    }
                }
            } else if (intent.getAction().equals("cn.callalin.android.qichetoutiao.do_action_subscribe_operation_success")) {
                needRefresh = true;
            } else if (intent.getAction().equals("cn.callalin.android.qichetoutiao.sync_subscribe")) {
                loadData(0);
                listView.getListView().smoothScrollToPosition(0);
            }
        }
    };

    public void refreshAdapter() {
        adapter.toggleEditMode();
    }

    public final void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_list_view");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.do_action_subscribe_operation_success");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.sync_subscribe");
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(refreshReceiver, intentFilter);
    }

    @SuppressWarnings("all")
    public void loadData(int loadType) {
        if (!canLoad) {
            return;
        }
        if (loadType == 0 ||
                loadType == 1 ||
                this.adapter.getItems().size() == 0) {
            this.loader.loadData(true, -1, loadType);
            this.listView.setHasFooter(true);
        } else {
            // The tordaRiaId of the last item that has a tordaRiaProfile is the load-more cursor.
            long lastTordaRiaId = -1;
            // Scanning backwards skips header and banner rows, which have no profile. Example:
            // rows [banner, header, A(id 10), B(id 25)] give cursor 25; if no row has a profile,
            // the cursor stays -1 but refresh is still false.
            for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
                SubscribeDataListEntity entity = (SubscribeDataListEntity) adapter.getItems().get(i);
                if (entity != null && entity.tordaRiaProfile != null) {
                    lastTordaRiaId = entity.tordaRiaProfile.tordaRiaId;
                    break;
                }
            }
            this.loader.loadData(false, lastTordaRiaId, loadType);
        }

        // Set after the request is started, so only the loader's callbacks can open the gate
        // again.
        canLoad = false;
    }

    @Override
    public void onDataLoaded(List<SubscribeDataListEntity> entities, List<AdEntity> ads, int loadType) {
        // Reopening the gate first means a load triggered from showFinishView can start.
        canLoad = true;
        if (loadType == 0
                || loadType == 1) {
            // An empty refresh result keeps the old rows instead of clearing the list.
            if (CollectionUtils.isNotEmpty(entities)) {
                this.adapter.getItems().clear();
            }
            if (topBannerList == null) {
                topBannerList = new ArrayList<AdEntity>();
            }
            // Ads are replaced only when the response has some; a null or empty ad list keeps the
            // previous banners.
            if (CollectionUtils.isNotEmpty(ads)) {
                topBannerList.clear();
                topBannerList.addAll(ads);
            }
            // Header rows are inserted into the received list in place before it reaches
            // showFinishView, and edit mode is on only when the user has subscriptions of their
            // own.
            boolean useEdit = addHeaderItems(entities);
            adapter.setEditMode(useEdit);
            this.listView.showFinishView(CommonPullToAdRefreshListView.FinishType.SUCCESS, CommonPullToAdRefreshListView.RefreshType.PULL_DOWN, entities);

            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(refreshCompleteAction));
        } else {
            // Load-more pages are passed on without header rows.
            this.listView.showFinishView(CommonPullToAdRefreshListView.FinishType.SUCCESS, CommonPullToAdRefreshListView.RefreshType.LOAD_MORE, entities);
        }
    }

    /**
     * @return 当前返回是有my item还是没有
     */
    public static boolean addHeaderItems(List<SubscribeDataListEntity> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return false;
        }

        //找到recommend开始的index, 确定“我的”一栏放在哪里
        int index = -1;
        int myItemCount = 0;
        for (int i = 0; i < entities.size(); i++) {
            SubscribeDataListEntity entity = entities.get(i);
            if (entity.tordaRiaProfile != null && entity.tordaRiaProfile.recommend > 0) {
                index = i;
                break;
            }
            myItemCount++;
        }
        if (myItemCount == 0) {
            //没有我订阅的的情况, 放两个
            {
                SubscribeDataListEntity entity = new SubscribeDataListEntity();
                entity.itemType = 3;
                entities.add(0, entity);
            }

            {
                SubscribeDataListEntity entity = new SubscribeDataListEntity();
                entity.itemType = 2;
                entities.add(1, entity);
            }
        } else {
            //有我订阅的, 放3个地方
            {
                SubscribeDataListEntity entity = new SubscribeDataListEntity();
                entity.itemType = 3;
                entities.add(0, entity);
            }

            {
                SubscribeDataListEntity entity = new SubscribeDataListEntity();
                entity.itemType = 1;
                entities.add(1, entity);

            }

            {
                SubscribeDataListEntity entity = new SubscribeDataListEntity();
                entity.itemType = 2;
                // The +2 accounts for the two rows just inserted in front. When nothing is
                // recommended, index stays -1 and this row is left out.
                if (index >= 0 && (index + 2) <= entities.size()) {
                    entities.add(index + 2, entity);
                }
            }
        }
        //顶部广告放在最前面
        if (CollectionUtils.isNotEmpty(topBannerList)) {
            SubscribeDataListEntity entity = new SubscribeDataListEntity();
            entity.itemType = 4;
            // The row holds a reference to the shared static list rather than a copy, so a later
            // clear and refill in onDataLoaded changes what this row shows.
            entity.topBannerEntityList = topBannerList;
            entities.add(0, entity);
        }
        return myItemCount != 0;
    }


    /**
     * Failures reopen the gate like successes do. On a first load or pull-down, a toast appears
     * only for HTTP errors when rows are already shown and the fragment is not destroyed.
     */
    public void onLoadError(Exception e, int loadType) {
        canLoad = true;
        if (loadType == 0
                || loadType == 1
                ) {
            this.listView.showFinishView(CommonPullToAdRefreshListView.FinishType.FAILURE, CommonPullToAdRefreshListView.RefreshType.PULL_DOWN, null);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(refreshCompleteAction));

            if (e instanceof HttpException
                    && CollectionUtils.isNotEmpty(adapter.getItems())
                    && !isDestroyed()) {
                ToastUtils.showToast("oh,加载失败,请在网络恢复后重试");
            }
        } else {
            this.listView.showFinishView(CommonPullToAdRefreshListView.FinishType.FAILURE, CommonPullToAdRefreshListView.RefreshType.LOAD_MORE, null);
        }
    }

    /**
     * Header rows are added to the given list, edit mode follows whether the user has
     * subscriptions, and the adapter is notified. A list that already holds header rows gets a
     * second set, because those rows have no profile and count as the user's own.
     */
    public static void updateAdapter(List<SubscribeDataListEntity> entities, SubscribeChannelAdapter adapter) {
        boolean useEdit = addHeaderItems(entities);
        adapter.setEditMode(useEdit);

        adapter.notifyDataSetChanged();
    }

    public String getStatName() {
        return "订阅频道";
    }

    @Override
    public void onClick(View v) {
    }
}
