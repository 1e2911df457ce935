/*
 * Shows one news category as a pull-to-refresh list with an ad banner header, driven by arguments
 * set in newInstance. onViewCreated builds the list, banner header and adapter, then registers a
 * local refresh receiver that onDestroy unregisters. A first load, a retry click or a pull-down
 * calls loadData, which runs ListLoadTask on ApiExecutor. The task fetches headers, may splice one
 * ad into the first entity's nested list, then calls back so canLoad is toggled and the list shows
 * success or failure. Banner playback follows the user-visible hint through pause and resume.
 */
package app.news.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.facade.AdLoader;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.news.db.BaseToutiaoFragment;
import app.article.api.HomeHeaderApi;
import app.common.ViewFinder;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.advert.AdView;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.CommonItemView;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import shared.common.app.news.ui.list.ListActions;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseToutiaoFragment implements View.OnClickListener,
        CommonPullToAdRefreshListView.OnPullDownListener, CommonPullToAdRefreshListView.OnAdapterCreateListener, CommonPullToAdRefreshListView.OnFirstLoadListener{
    public CommonPullToAdRefreshListView listView;
    public AdView adView;
    public ArticleAdapter adapter;
    public List<HomeHeaderEntity> headerEntities;
    public long categoryId;
    public int pageIndex;
    /**
     * Stays -1 when the tab_index argument is absent, so a refresh broadcast without a tabIndex
     * extra also matches such a fragment.
     */
    public int tabIndex = -1;
    /**
     * Cleared by onApiStarted and set again by onApiFinished, so loadData drops requests while a
     * task is between those callbacks.
     */
    public boolean canLoad = true;
    /**
     * Mirrors setUserVisibleHint so the refresh receiver only acts for the tab on screen.
     */
    public boolean userVisible = false;

    /**
     * Builds the banner header with the car entry container hidden and the ad view configured for
     * the commend type. When the ad loads with data while the fragment is hidden, it is paused at
     * once. When the ad loads without data, only the spacing view is collapsed.
     */
    public final View createAdHeader() {
        final View view = View.inflate(getContext(), R.layout.toutiao__news_home_car_entry, null);
        final View adViewSpacing = view.findViewById(R.id.toutiao__home_adview_spacing);
        final View carContainer = view.findViewById(R.id.toutiao__home_car_container);
        carContainer.setVisibility(View.GONE);
        adView = (AdView) view.findViewById(R.id.toutiao__home_adview);
        adView.setTopicModel(AdView.ADTYPE.commend);
        adView.setClickListenerForEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns a missing name into the text "null" instead of throwing, so a
                // name of X logs the event "头条-X频道-点击banner图".
                EventUtil.onEvent(String.format("头条-%s频道-点击banner图", getArguments().getString("category_name") + ""));
            }
        });
        adView.loadAd(new AdView.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(boolean hasData) {
                if (hasData) {
                    if (!getUserVisibleHint()) {
                        adView.pause();
                    }
                } else {
                    if (adViewSpacing != null) {
                        adViewSpacing.setVisibility(View.GONE);
                    }
                }
            }
        }, 130);
        return view;
    }

    /**
     * These argument keys are read back in onCreateView and in the banner click handler, so
     * renaming one requires changing both places.
     */
    public static CategoryFragment newInstance(int tabIndex, long categoryId, String categoryName) {
        Bundle args = new Bundle();
        args.putInt("tab_index", tabIndex);
        args.putLong("category_id", categoryId);
        args.putString("category_name", categoryName);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String refreshListViewAction = "refresh_list_view";

    // 收到刷新广播且当前tab可见、tabIndex匹配时，触发列表刷新
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without the extra yields -1, which matches only a fragment whose tabIndex
            // is also -1.
            if (refreshListViewAction.equals(action) && userVisible && intent.getIntExtra("tabIndex", -1) == tabIndex) {
                listView.getPullToRefreshListView().setRefreshing();
            }
        }
    };

    /**
     * Registered in onViewCreated and paired with the unregister in onDestroy on the same
     * LocalBroadcastManager.
     */
    public void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(refreshListViewAction);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public String getStatName() {
        return "视频列表";
    }

    public void onApiStarted() {
        canLoad = false;
    }
    public void onApiFinished() {
        canLoad = true;
    }

    /**
     * loadType 0 is the first or retried load and 1 is a pull-down; any value other than 1 is
     * later reported to the list as LOAD_MORE.
     */
    public void loadData(final int loadType) {
        if (!canLoad) {
            return;
        }
        ApiExecutor.execute(new ListLoadTask(this, loadType));
    }

    /**
     * The task always passes addAd as true, so headerEntities is cleared on every success and the
     * fetched list goes only to showFinishView. A pull-down pre-increments pageIndex, so after two
     * pull-downs the adapter renders with page 2, while a first load leaves it unchanged. The
     * closing broadcast lets other local receivers learn that the refresh finished.
     */
    public void onDataLoaded(List<HomeHeaderEntity> list, boolean addAd, int loadType) {
        if (addAd) {
            headerEntities.clear();
            adapter.notifyDataSetChanged();
        }
        if (loadType == 1) {
            adapter.setPage(++this.pageIndex);
            adapter.notifyDataSetChanged();
        }
        CommonPullToAdRefreshListView.RefreshType type = loadType == 1 ? CommonPullToAdRefreshListView.RefreshType.PULL_DOWN : CommonPullToAdRefreshListView.RefreshType.LOAD_MORE;
        listView.showFinishView(CommonPullToAdRefreshListView.FinishType.SUCCESS, type, list);

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ListActions.refreshCompleteAction));
    }

    public void configurePullDown() {
        listView.setPullDown(visible);
    }

    /**
     * Arguments are read here rather than in a constructor so they are restored with the fragment;
     * categoryId falls back to 10 and paging restarts at 0 on every new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabIndex = getArguments().getInt("tab_index", -1);
        categoryId = getArguments().getLong("category_id", 10);
        pageIndex = 0;
        return inflater.inflate(R.layout.toutiao__news_page_fragment, container, false);
    }

    public ArticleAdapter getAdapter() {
        return adapter;
    }
    /**
     * Assumes onViewCreated has run, since adapter and listView are dereferenced without checks.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("list_data_count", adapter.getCount());
        outState.putParcelable("list_state", listView.getListView().onSaveInstanceState());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This list is handed to the adapter below and cleared by onDataLoaded.
        headerEntities = new ArrayList<>();
        listView = (CommonPullToAdRefreshListView) view.findViewById(R.id.articleList);
        listView.setPreLoadCount(3);
        // The banner header is added before the adapter is created, so it sits above the list
        // rows.
        View adHeader = createAdHeader();
        if (adHeader != null) {
            listView.addHeaderView(adHeader);
        }
        configurePullDown();
        adapter = new ArticleAdapter(headerEntities, getActivity(), categoryId);
        listView.removeFooterIfNeed();
        // The fragment serves as the click, pull-down, adapter-create and first-load listener.
        listView.setOnPrimaryListener(this, null, this, this);
        listView.setEmptyTextInfo("暂无数据，请稍后重试~");
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // Only a finger-driven scroll broadcasts the change-to-refresh action; flings and
                // idle states do not.
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ListActions.changeToRefreshAction));
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        registerRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is null if the view was never created, hence the check before releasing it.
        if (adView != null) {
            adView.release();
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    /**
     * The field page holds the load type passed to loadData, not a page number, and it picks
     * PULL_DOWN or LOAD_MORE in the callbacks.
     */
    public static class ListLoadTask extends ApiTask<CategoryFragment, List<HomeHeaderEntity>>{
        public int page;
        public ListLoadTask(CategoryFragment articleListFragment, int loadType) {
            super(articleListFragment);
            page = loadType;
        }

        @Override
        public List<HomeHeaderEntity> request() throws Exception {

            // Exceptions from the header fetch are outside the try block, so they escape request
            // instead of being swallowed with the ad errors.
            List<HomeHeaderEntity> list = new HomeHeaderApi().fetchHeaders(130, 3);
            AdOptions.Builder options = new AdOptions.Builder(169);
            // Any ad failure is caught here, so the fetched headers are still returned without the
            // ad.
            try {
                AdLoader.AdResult result = AdLoader.getInstance().loadAdSync(options.build());
                if (result != null && CollectionUtils.isNotEmpty(result.getAdItemHandlers()) && CollectionUtils.isNotEmpty(list)) {
                    AdItemHandler handler = result.getAdItemHandlers().get(0);
                    HomeHeaderEntity headerEntity = list.get(0);
                    // The ad is inserted at the front and the last item is dropped, keeping the
                    // size fixed: a list [a, b, c] becomes [ad, a, b]. The handler is kept in tag
                    // so the row can act on the ad later.
                    if (CollectionUtils.isNotEmpty(headerEntity.thirdEntity)) {
                        HomeHeaderEntity entity = new HomeHeaderEntity();
                        entity.title = handler.getAdTitle();
                        if (CollectionUtils.isNotEmpty(handler.getAdImages())) {
                            entity.imageUrl = handler.getAdImages().get(0).getImage();
                        }
                        entity.tag = handler;
                        entity.isAd = true;
                        headerEntity.thirdEntity.add(0, entity);
                        headerEntity.thirdEntity.remove(headerEntity.thirdEntity.size() - 1);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return list;
        }

        @Override
        public void onApiSuccess(List<HomeHeaderEntity> data) {
            // get() returns the owning fragment; each callback returns early once it is destroyed
            // so that no views are touched after teardown.
            if (get().isDestroyed()) {
                return;
            }
            get().onDataLoaded(data, true, page);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            if (get().isDestroyed()) {
                return;
            }
            get().showLoadError(page);
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            if (get().isDestroyed()) {
                return;
            }
            get().onApiFinished();
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            if (get().isDestroyed()) {
                return;
            }
            get().onApiStarted();
        }
    }

    /**
     * Mirrors onDataLoaded's type choice, but reports FAILURE with no data.
     */
    public void showLoadError(int loadType) {
        CommonPullToAdRefreshListView.RefreshType type = loadType == 1 ? CommonPullToAdRefreshListView.RefreshType.PULL_DOWN : CommonPullToAdRefreshListView.RefreshType.LOAD_MORE;
        listView.showFinishView(CommonPullToAdRefreshListView.FinishType.FAILURE, type, null);
    }

    @Override
    public void onClick(View view) {
        // Tapping the network error view retries through the same path as the first load.
        if (view.getId() == R.id.net_error_view) {
            onFirstLoad();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both members stay null until onViewCreated runs, since a configuration change can arrive
        // before then.
        if (adView != null) {
            adView.setTopicModel(AdView.ADTYPE.commend);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from setUserVisibleHint, which can run before the banner exists, so a null adView is
     * ignored.
     */
    public final void updateAdVisibility(boolean visible) {
        if (adView != null) {
            if (visible) {
                adView.resume();
            } else {
                adView.pause();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        Logger.log("CategoryFragment", Boolean.toString(isVisibleToUser));
        updateAdVisibility(isVisibleToUser);
    }

    // 执行真实加载
    @Override
    public void onFirstLoad() {
        loadData(0);
    }

    @Override
    public void onPullDownRefresh() {
        // The banner refreshes even when loadData returns early because a load is already running.
        loadData(1);
        if (adView != null) {
            adView.refresh();
        }
    }

    @Override
    public BaseListAdapter OnAdapterCreate() {
        // Returns null if the list asks for the adapter before onViewCreated builds it.
        return getAdapter();
    }

    /**
     * Renders HomeHeaderEntity rows through CommonItemView, passing its category and the current
     * page number into each row.
     */
    public static class ArticleAdapter extends BaseListAdapter<HomeHeaderEntity> {
        public final long categoryId;
        public int page;
        public ArticleAdapter(List<HomeHeaderEntity> items, Context context, long categoryId) {
            super(items);
            this.categoryId = categoryId;
            this.page = 0;
        }

        public void setPage(int page) {
            this.page = page;
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as ids, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View bindView(HomeHeaderEntity item, int position, View convertView, ViewGroup parent) {
            CommonItemView view;
            // A new CommonItemView is tagged onto its root view so that recycled rows reuse it
            // instead of building another.
            if (convertView == null) {
                view = new CommonItemView(parent);
                convertView = view.itemView;
                convertView.setTag(R.id.toutiao__view_holder_id, view);
            } else {
                view = (CommonItemView) convertView.getTag(R.id.toutiao__view_holder_id);
            }
            convertView.setBackgroundColor(Color.WHITE);
            // Writes the category into the entity itself, so the item carries this adapter's
            // category after binding.
            item.categoryId = categoryId;
            // Category 130 switches rows into video-tab mode.
            view.setInVideoTab(categoryId == 130);
            view.setData(item, false, page);
            hideSpacing(position, R.id.item_news_card_top_spacing, convertView);
            // Only the last row hides its bottom spacing: with 5 items, position 4 hides it and
            // positions 0 to 3 show it.
            updateSpacing(position, R.id.item_news_card_bottom_spacing, items, convertView);

            return convertView;
        }

        /**
         * Ignores position and always collapses the spacing view if the row layout contains it.
         */
        public final void hideSpacing(int position, int viewId, View targetView) {
            final View spacing = ViewFinder.find(targetView, viewId);
            if (spacing != null) {
                spacing.setVisibility(View.GONE);
            }
        }

        /**
         * Rows whose layout lacks the spacing view are left untouched.
         */
        public final void updateSpacing(int position, int viewId, List<HomeHeaderEntity> items, View targetView) {
            final View spacing = ViewFinder.find(targetView, viewId);
            if (spacing == null) {
                return;
            }
            if (position == items.size() - 1) {
                spacing.setVisibility(View.GONE);
            } else {
                spacing.setVisibility(View.VISIBLE);
            }
        }
    }
}
