/*
 * Shows the combined search-result tab as an article list, fetching one page of global search
 * results per request and, when highlighting is on, mixing converted ad entries into the list.
 * requestPage calls the search API with the current Config and pageIndex and stores the response
 * header. It then posts UI work that updates the range host, the suggestion header, the search bar
 * message and the search header. showFinish drops articles already on screen and merges the ads
 * into the adapter's items. onQueryChanged rewrites the Config, resets paging and header state,
 * clears the list and starts a fresh first load; host callbacks run only when the activity or
 * parent implements the matching interface.
 */
package cn.callalin.android.qichetoutiao.lib.search.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import shared.common.app.advert.sdk.loader.AdManager;
import shared.common.app.core.utils.CollectionUtil;
import shared.common.app.core.utils.StringUtil;
import shared.common.app.core.utils.UiThread;
import shared.common.app.news.ui.AdConverter;
import shared.common.app.news.ui.adapter.ArticleListAdapter;
import shared.common.app.news.ui.adapter.BaseArticleAdapter;
import app.client.base.news.feed.list.AdapterConfig;
import shared.common.app.news.ui.list.BaseArticleListFragment;
import shared.common.app.news.ui.list.ListActions;
import shared.common.app.news.ui.search.SearchBarHost;
import shared.common.app.news.ui.search.SearchQueryListener;
import shared.common.app.news.ui.search.SearchRangeHost;
import app.search.SearchApi;
import shared.common.app.news.ui.stat.SearchClickMarker;
import shared.common.app.news.ui.util.ListScrollHelper;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.GlobalSearchResult;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchQueryEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchHeaderView;
import cn.callalin.android.qichetoutiao.lib.search.views.SuggestHeaderView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 搜索结果的综合Fragment
 */
public class SearchResultTabAllFragment extends BaseArticleListFragment implements SearchQueryListener {

    /**
     * Page number sent to the search API; starts at 1, is raised by handleList after every loaded
     * page and is reset to 1 by onQueryChanged.
     */
    public int pageIndex = 1;

    /**
     * Inflated holder for the suggestion header; getHeaderViews returns it ahead of searchHeader,
     * so it sits above it in the list.
     */
    public ViewGroup headerContainer;
    public SuggestHeaderView suggestHeader;
    public SearchHeaderView searchHeader;
    /**
     * Ads converted by the latest successful ad load, carrying ids -1, -2 and so on; the list is
     * replaced only when a new load returns ads, so older ads stay otherwise, and showFinish
     * merges them in.
     */
    public List<ArticleListEntity> adItems = new ArrayList<>();
    /**
     * Header from the latest response; a response without a header leaves the previous one in
     * place, and only onQueryChanged clears it.
     */
    public SearchHeaderEntity headerEntity;
    /**
     * Makes searchHeader bind at most once per query; it is set inside a task posted to the UI
     * thread and cleared on view creation and on query change.
     */
    public volatile boolean headerShown;
    public Config config;
    /**
     * Last value passed to setUserVisibleHint; the refresh receiver answers broadcasts only while
     * this is true.
     */
    public boolean userVisible;
    /**
     * The activity when it implements SearchBarHost, otherwise null, in which case every show or
     * message call below is skipped.
     */
    public SearchBarHost loadingView;

    /**
     * The config travels in the arguments as a Serializable under "arg_config" and is read back in
     * onCreateView.
     */
    public static SearchResultTabAllFragment newInstance(Config config) {
        SearchResultTabAllFragment instance = new SearchResultTabAllFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_config", config);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onStart() {
        // Ensures config is non-null before super.onStart runs, so later reads of its fields
        // cannot hit null.
        if (config == null) {
            config = new Config();
        }
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Config is read from the arguments only when none is set yet; a missing entry
        // falls back to defaults.
        if (config == null) {
            config = (Config) getArguments().getSerializable("arg_config");
        }
        if (config == null) {
            config = new Config();
        }
        categoryId = -3;

        // Cleared so that a recreated view binds the search header again on its first loaded page.
        headerShown = false;
        headerContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.toutiao__empty_listview_header, null);
        suggestHeader = new SuggestHeaderView(getContext());
        suggestHeader.setBackgroundColor(Color.WHITE);
        // The suggestion header is added to the container but starts hidden.
        suggestHeader.setVisibility(View.GONE);
        headerContainer.addView(suggestHeader);
        searchHeader = new SearchHeaderView(getContext());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof SearchBarHost) {
            loadingView = (SearchBarHost) getActivity();
        }
        // The scroll listener drives focus clearing and the search bar indicator.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (ListScrollHelper.isEnabled()) {
                    ListScrollHelper.attach(listView);
                }
                // At the start of a finger scroll, any focused view in the activity loses focus.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    if (getActivity() != null) {
                        View focusedView = getActivity().getCurrentFocus();
                        if (focusedView != null) {
                            focusedView.clearFocus();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (loadingView != null) {
                    // True while the list is not scrolled to its last item: first 0, visible 10,
                    // total 30 gives 10 != 30, so true; first 20, visible 10, total 30 gives
                    // false.
                    boolean show = firstVisibleItem >= 0 && (firstVisibleItem + visibleItemCount) != totalItemCount;
                    loadingView.show(config.isHighlight && show && isHeaderAllowed());
                }
            }
        });

        // Pairs with the unregister in onDestroyView, so the receiver lives as long as the view.
        registerRefreshReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // The page-view event is sent only on becoming visible with a non-empty staticsName, e.g.
        // "搜索结果-车系-pv" for staticsName "车系".
        if (isVisibleToUser && config != null && StringUtil.isNotEmpty(config.staticsName)) {
            EventUtil.onEvent(String.format("搜索结果-%s-pv", config.staticsName));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setEmptyImageResID(R.drawable.toutiao__search_no_data);
        // The search text is embedded in HTML font markup for the empty state; onQueryChanged
        // rewrites this text for a new query.
        listView.setEmptyTextInfo(String.format("没有找到<font color='red'>\"%s\"</font>相关的内容", config.searchText));
        EventUtil.onEvent("搜索-搜索结果页-页面pv");
        EventUtil.onEventWhenReady("搜索-搜索结果页-页面uv");
    }

    @Override
    public boolean isThrottleEnabled() {
        return false;
    }

    @Override
    public void setupPullDown() {
        // Pull-to-refresh is turned off; new results arrive only through onQueryChanged.
        listView.setPullDown(false);
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public String getStatName() {
        return "搜索综合页面";
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public List<View> getHeaderViews() {
        // Order matters: the suggestion container comes first, then searchHeader.
        List<View> views = new ArrayList<>();
        views.add(headerContainer);
        views.add(searchHeader);
        return views;
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        // The range host is told to refresh before each load and to load more after each API call
        // finishes.
        if (getActivity() instanceof SearchRangeHost) {
            ((SearchRangeHost) getActivity()).refresh();
        }
    }

    @Override
    public void onApiFinished() {
        super.onApiFinished();
        if (getActivity() instanceof SearchRangeHost) {
            ((SearchRangeHost) getActivity()).loadMore();
        }
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        // The search bar indicator is hidden only when the failed load leaves the adapter empty; a
        // failed later page keeps it.
        if (adapter != null && CollectionUtil.isEmpty((Collection) adapter.getItems())) {
            if (loadingView != null) {
                loadingView.show(false);
            }
        }
    }

    public GlobalSearchResult loadSearchResult() throws InternalException, ApiException, HttpException {
        // Both range values stay -1 without a SearchRangeHost; seriesId comes from getLimit and
        // brandId from getOffset, and page size is fixed at 20.
        long seriesId = -1, brandId = -1;
        if (getActivity() instanceof SearchRangeHost) {
            seriesId = ((SearchRangeHost) getActivity()).getLimit();
            brandId = ((SearchRangeHost) getActivity()).getOffset();
        }
        SearchApi api = new SearchApi();
        return api.searchGlobal(config.searchText, config.force, config.wordId, seriesId, brandId, pageIndex, 20, config.isHighlight);
    }

    /**
     * Returns true here; onScroll requires it before showing the search bar indicator.
     */
    public boolean isHeaderAllowed() {
        return true;
    }

    @Override
    public BaseArticleAdapter createAdapter() {
        // The adapter is built over the base class's dataList, so both share one list.
        List<ArticleListEntity> modelList = dataList;
        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        builder.setShowHeader(true);
        AdapterConfig adapterConfig = builder.build();
        adapter = new ArticleListAdapter(modelList, adapterConfig);
        return (BaseArticleAdapter) adapter;
    }

    /**
     * Returns true here; requestPage also requires it before loading ads.
     */
    public boolean shouldLoadAd() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ArticleListEntity> requestPage(int page) throws Exception {
        GlobalSearchResult globalSearchResult = loadSearchResult();
        // A null response posts onLoadFailed and returns null instead of a list.
        if (globalSearchResult == null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadFailed();
                }
            });
            return null;
        }
        if (globalSearchResult.header != null) {
            this.headerEntity = globalSearchResult.header;
        }
        UiThread.post(new QueryRunnable(globalSearchResult.query));
        // The response keyword wins when present: a query with keyWord "A" shows "A", while a null
        // query or empty keyWord falls back to config.searchText.
        final String keyword = globalSearchResult.query == null || !StringUtil.isNotEmpty(globalSearchResult.query.keyWord) ? config.searchText : globalSearchResult.query.keyWord;
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.showMessage(keyword);
                }
                // headerShown stops a second page from binding the header again.
                if (searchHeader != null && !headerShown) {
                    headerShown = true;
                    searchHeader.bind(config.isHighlight, config.isFromCategoryEdit, headerEntity);
                }
            }
        });
        // Ads are loaded synchronously only with highlighting on; any failure is printed and
        // swallowed so the search results are still returned.
        if (config.isHighlight && shouldLoadAd()) {
            AdOptions.Builder builder = new AdOptions.Builder(188);
            try {
                List<AdItemHandler> adItems = AdManager.getInstance().loadAdSync(builder.build()).getAdItems();
                if (CollectionUtil.isNotEmpty((Collection) adItems)) {
                    this.adItems.clear();
                    int adIndex = 0;
                    for (AdItemHandler item : adItems) {
                        adIndex++;
                        // Negative ids mark the ads: the first becomes -1, the next -2, which
                        // removeExistingArticles never matches since it compares ids above zero
                        // only.
                        ArticleListEntity entity = AdConverter.toArticleEntity(item, -adIndex);
                        this.adItems.add(entity);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        List<ArticleListEntity> result = globalSearchResult.data;
        prepareList(result);
        return result;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> dataList) {
        // pageIndex advances even when the page is empty.
        pageIndex++;
        if (CollectionUtil.isEmpty((Collection) dataList)) {
            if (loadingView != null) {
                loadingView.show(false);
            }
        }
        return true;
    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType type, List<ArticleListEntity> dataList) {
        // Articles already in the adapter are removed from the new page before the base class
        // shows it, so duplicates across pages do not appear twice.
        removeExistingArticles(dataList);
        super.showFinish(type, dataList);
        if (config.isHighlight && CollectionUtil.isNotEmpty((Collection) adItems)) {
            // Ads are merged into the adapter's items after the base class has applied the new
            // page, then the list is redrawn.
            mergeAdItems(adapter.getItems(), adItems);
            adapter.notifyDataSetChanged();
        }

        if (page == 0) {
            ListView refreshableView = (ListView) listView.getPullToRefreshListView().getRefreshableView();
            // On the first page the view is scrolled so item 1 sits at the top edge.
            refreshableView.setSelectionFromTop(1, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchClickMarker.markSearch();
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onQueryChanged(String queryKeyword, boolean isHighlight, long wordId, boolean force) {
        if (config == null) {
            config = new Config();
        }
        config.wordId = wordId;
        config.searchText = queryKeyword;
        config.isHighlight = isHighlight;
        config.force = force;
        pageIndex = 1;
        headerEntity = null;
        headerShown = false;

        // Without a list view only the config and paging state change here.
        if (listView == null) {
            return;
        }
        if (adapter != null) {
            // Scrolls to the top before the items are cleared so the new results start at the
            // first row.
            if (listView.getListView().getChildCount() > 0) {
                listView.getListView().setSelection(0);
            }
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        listView.setEmptyTextInfo(String.format("没有找到<font color='red'>\"%s\"</font>相关的内容", config.searchText));
        listView.setShowHeaderData(false);
        listView.showLoadingView();
        if (getActivity() instanceof SearchRangeHost) {
            ((SearchRangeHost) getActivity()).setRange(-1L, -1L);
        }
        onFirstLoad();
    }

    /**
     * Compares every adapter item with every new article, walking target backwards so removals do
     * not skip entries; e.g. adapter ids 5 and 7 with target ids 7, 9, 5 leaves target with 9.
     * Only ids above zero count, so ads and entries with id 0 or less are never removed.
     */
    public final void removeExistingArticles(List<ArticleListEntity> target) {
        if (CollectionUtil.isEmpty((Collection) target)) {
            return;
        }
        List<ArticleListEntity> items = adapter.getItems();
        if (CollectionUtil.isEmpty((Collection) items)) {
            return;
        }
        for (ArticleListEntity item : items) {
            for (int i = target.size() - 1; i >= 0; i--) {
                if (item.getArticleId() == target.get(i).getArticleId() && item.getArticleId() > 0) {
                    target.remove(i);
                }
            }
        }
    }

    /**
     * Strips ads already in target, then finds a "刷新" entry among the first 25 items and inserts
     * ads in list order, each insertion shifting later indexes. Without that entry an ad with
     * position 3 goes to index 3. With it at index 2, an ad at position 1 is at or before 2 + 0,
     * so it goes to index 1 and beforeFloat becomes 1; an ad at position 5 is after 2 + 1, so it
     * goes to index 6 when 6 is below the size. Ads whose position is zero or less, or beyond the
     * list size, are skipped. Returns whether any ad was inserted.
     */
    public boolean mergeAdItems(List<ArticleListEntity> target, List<ArticleListEntity> adItems) {
        if (CollectionUtil.isEmpty((Collection) adItems)) {
            return false;
        }
        if (CollectionUtil.isEmpty((Collection) target)) {
            return false;
        }

        for (int i = target.size() - 1; i >= 0; i--) {
            if (target.get(i).isAd) {
                target.remove(i);
            }
        }

        int floatPosition = -1;
        int maxPosition = Math.min(25, target.size());
        for (int i = 0; i < maxPosition; i++) {
            if ("刷新".equals(target.get(i).getTitle())) {
                floatPosition = i;
                break;
            }
        }

        // 是否插入了广告
        boolean inserted = false;
        // 基于floatPosition位置，之前插入的广告数量
        int beforeFloat = 0;
        for (int i = 0; i < adItems.size(); i++) {
            if (adItems.get(i).position > 0 && target.size() >= adItems.get(i).position) {
                if (floatPosition < 0) {
                    // 如果没有“刷新”置顶帖，直接在本地指定位置插入广告
                    target.add(adItems.get(i).position, adItems.get(i));
                    inserted = true;
                } else {
                    if (adItems.get(i).position <= floatPosition + beforeFloat) {
                        target.add(adItems.get(i).position, adItems.get(i));
                        inserted = true;
                        beforeFloat++;
                    } else {
                        // 广告在“刷新”之后/其他之后
                        if (adItems.get(i).position + 1 < target.size()) {
                            target.add(adItems.get(i).position + 1, adItems.get(i));
                            inserted = true;
                        }
                    }
                }
            }
        }
        return inserted;
    }

    /**
     * Serializable so it can travel in the fragment arguments; highlighting is on by default.
     */
    public static class Config implements Serializable {
        public String searchText;
        public boolean isHighlight = true;
        public boolean isFromCategoryEdit = false;
        public String pageName;
        public boolean force = false;
        public long wordId = -1;
        public Long seriesId;
        public Long brandId;
        public String type = null;
        public int searchType = 0;
        public String staticsName;
        public boolean showAddCategoryOpt = false;

        /**
         * Resets the word id and both range ids to -1.
         */
        public void reset() {
            this.wordId = -1;
            this.seriesId = -1L;
            this.brandId = -1L;
        }
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replies to a "refresh_list_view" broadcast with the refresh-complete action, but
            // only while this tab is visible.
            if ("refresh_list_view".equals(intent.getAction()) && userVisible) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ListActions.refreshCompleteAction));
            }
        }
    };

    public final void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_list_view");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Posted to the UI thread with the response's query; it sets the host range from the query's
     * series and brand ids, or -1 for both when there is no query.
     */
    public class QueryRunnable implements Runnable {
        public final SearchQueryEntity query;

        public QueryRunnable(SearchQueryEntity query) {
            this.query = query;
        }

        @Override
        public void run() {
            if (isDestroyed()) {
                return;
            }
            if (getActivity() instanceof SearchRangeHost) {
                if (query != null) {
                    ((SearchRangeHost) getActivity()).setRange(query.seriesId, query.brandId);
                } else {
                    ((SearchRangeHost) getActivity()).setRange(-1L, -1L);
                }
            }
            // The suggestion header gets the query only with highlighting on and null otherwise,
            // with a click listener that holds this runnable.
            suggestHeader.bind(config.isHighlight ? query : null, new RcmdClickListener(this));
        }
    }

    public class RcmdClickListener implements View.OnClickListener {
        public final QueryRunnable queryRunnable;

        public RcmdClickListener(QueryRunnable queryRunnable) {
            this.queryRunnable = queryRunnable;
        }

        @Override
        public void onClick(View v) {
            // A click searches again for query.rcmdQuery with force set to true, handing it to the
            // parent fragment first, then the activity, and only then to this fragment.
            if (queryRunnable.query == null) {
                return;
            }
            if (getParentFragment() instanceof SearchQueryListener) {
                ((SearchQueryListener) getParentFragment()).onQueryChanged(queryRunnable.query.rcmdQuery, config.isHighlight, config.wordId, true);
            } else if (getActivity() instanceof SearchQueryListener) {
                ((SearchQueryListener) getActivity()).onQueryChanged(queryRunnable.query.rcmdQuery, config.isHighlight, config.wordId, true);
            } else {
                onQueryChanged(queryRunnable.query.rcmdQuery, config.isHighlight, config.wordId, true);
            }
        }
    }
}
