/*
 * Shows article search results for one text and type in the shared article list, built through
 * newInstance with its arguments in a Bundle. onViewCreated reads those arguments before the base
 * setup runs. requestPage sends page7, not the base page number, to the server, and handleList
 * advances page7 and signals that the refresh is complete. onQueryChanged swaps the text, resets
 * paging and clears the rows before a fresh first load. A local refresh_list_view broadcast shows
 * the refreshing state only while this page is visible.
 */
package app.search.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.ScrollLoader;
import app.news.category.ArticleListFragment;
import app.news.category.CategoryNewsFragment;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import java.util.List;

public class SearchResultFragment extends ArticleListFragment implements QueryListener {
    public String searchText = "";
    public String searchType;
    public boolean highlight;
    /**
     * The next page number sent to the server. requestPage uses this field, and resets it when asked for page 1.
     * It goes up after each handled list and goes back to 1 on a new query.
     */
    public int page7 = 1;
    /**
     * Sent as the limit of every request.
     */
    public int pageSize = 20;
    /**
     * Mirrors setUserVisibleHint, so the refresh receiver acts only on the visible page.
     */
    public boolean visibleToUser = false;
    public String staticsName = "";
    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_list_view".equals(intent.getAction()) && visibleToUser) {
                showRefreshing();
            }
        }
    };

    @Override
    public void setupPullDown() {
        listView.setPullDown(true);
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The new adapter is also stored in the adapter field, whose items onQueryChanged clears.
        return adapter = new ArticleListDataAdapter(dataList, new AdapterConfig.AdapterConfigBuilder().setEnabled(true).build());
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
    }

    public final void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_list_view");
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(refreshReceiver, filter);
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> articleList) {
        // A pull-down refresh asked for page 1 again, so the rows it replaces are cleared.
        if (page == 1) {
            dataList.clear();
        }
        // Because page7 counts up here, the next request for a page other than 1 fetches the
        // following server page. For example, after page 1 is handled, page7 is 2.
        page7++;
        // Tells receivers of the category refresh-complete action that a page has been handled.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(CategoryNewsFragment.refreshCompleteAction));
        return true;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public String getStatName() {
        // The type is appended, so each result tab reports its own name.
        return "新闻搜索子分类页面" + searchType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each scroll state change asks ScrollLoader to load for this list, but only while
        // ScrollLoader is enabled.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (ScrollLoader.isEnabled()) {
                    ScrollLoader.load(listView);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        EventUtil.onEvent(String.format("搜索结果-%s-列表内容点击总次数", staticsName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are read before super.onViewCreated, so they are already set when the base
        // setup runs.
        highlight = getArguments().getBoolean("switch_high_light");
        this.searchText = getArguments().getString("search_text");
        this.searchType = getArguments().getString("type");
        this.staticsName = getArguments().getString("statics_name");
        super.onViewCreated(view, savedInstanceState);
        this.categoryId = -3;
        listView.setEmptyImageResID(R.drawable.toutiao__search_no_data);
        // The empty-state text names the query; onQueryChanged rewrites it for a new text.
        listView.setEmptyTextInfo(String.format("没有找到\"%s\"相关的内容", searchText));
        registerRefreshReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            EventUtil.onEvent(String.format("搜索结果-%s-pv", staticsName));
        }
    }

    /**
     * The keys written here must match the ones read in onViewCreated.
     */
    public static SearchResultFragment newInstance(boolean highLight, String searchText, String type, String staticsName) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_text", searchText);
        bundle.putString("type", type);
        bundle.putString("statics_name", staticsName);
        bundle.putBoolean("switch_high_light", highLight);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    /**
     * Always true, so the highlight argument alone decides what requestPage sends.
     */
    public boolean isHighlightEnabled() {
        return true;
    }

    @Override
    public List<ArticleListEntity> requestPage(int page) throws Exception {
        // Page 1 means a first load or a refresh, so the server page restarts at 1. Any other page
        // reuses the page7 that handleList advanced.
        if (page == 1) {
            page7 = 1;
        }
        return new SearchArticleRequest().searchArticles(searchText, searchType, page7, pageSize, highlight && isHighlightEnabled());
    }

    @Override
    public void onQueryChanged(String searchText, final boolean highlight, long timeMillis, boolean bzIndex) {
        this.searchText = searchText;
        // Paging is reset first, so the reload asks the server for page 1 with the new text.
        this.page7 = 1;
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        this.listView.showLoadingView();
        CommonPullToAdRefreshListView<ArticleListEntity> listView = this.listView;
        if (listView != null) {
            listView.setEmptyTextInfo(String.format("没有找到\"%s\"相关的内容", searchText));
        }
        // Starts the reload for the new text after the rows and empty text are reset.
        onFirstLoad();
    }
}
