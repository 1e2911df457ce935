/*
 * Fragment that lists articles for a set of ids, passed as one string in its arguments, fetched
 * through TordaRiaArticleApi. Pull-down refresh and load-more are both off, and there is no
 * header. requestPage reads the ids, resets pageIndex on a first-page request and fetches that
 * page. handleList advances pageIndex after each non-empty result, and onFirstLoad sets it back to
 * 1 before the base class's first load.
 */
package tordaria.article;

import android.os.Bundle;
import android.view.View;

import app.core.util.CollectionUtils;
import app.news.category.CategoryNewsFragment;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;
import app.article.api.TordaRiaArticleApi;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class TordaRiaArticleFragment extends CategoryNewsFragment {
    /**
     * Starts at 0; requestPage treats any value of 0 or less as page 1.
     */
    public int pageIndex = 0;
    /**
     * Filled in onCreate, and filled again by requestPage if still null. If the argument is absent
     * it stays null and is passed to fetchArticles that way.
     */
    public String tordaRiaIds2;

    /**
     * The ids are stored only in the arguments under "tordaRiaIds"; onCreate and requestPage read
     * them back by that key.
     */
    public static TordaRiaArticleFragment newInstance(String tordaRiaIds) {
        TordaRiaArticleFragment fragment = new TordaRiaArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tordaRiaIds", tordaRiaIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupPullDown() {
        listView.setPullDown(false);
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BaseListAdapter<ArticleListEntity> createAdapter() {
        AdapterConfig config = new AdapterConfig.AdapterConfigBuilder().build();
        adapter = new ArticleListDataAdapter(dataList, config);
        return adapter;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public List<ArticleListEntity> requestPage(int startPage) throws Exception {
        onLoadStarted(startPage);
        if (tordaRiaIds2 == null) {
            Bundle bundle = getArguments();
            tordaRiaIds2 = bundle.getString("tordaRiaIds");
        }
        // startPage only decides whether to reset: 0 or 1 forces page 1, while startPage 2 with
        // pageIndex 3 fetches page 3.
        if (pageIndex <= 0 || startPage == 1 || startPage == 0) {
            pageIndex = 1;
        }

        TordaRiaArticleApi tordaRiaArticleApi = new TordaRiaArticleApi();
        List<ArticleListEntity> list = tordaRiaArticleApi.fetchArticles(tordaRiaIds2, pageIndex);

        prepareList(list);

        return list;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            // An empty result leaves pageIndex as it is, so the next request asks for the same
            // page. The method returns true either way.
            pageIndex++;
        }
        return true;
    }

    @Override
    public int getRequestCode() {
        return 320;
    }

    @Override
    public String getStatName() {
        return "驾考自媒体内容页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tordaRiaIds2 = bundle.getString("tordaRiaIds");
    }

    @Override
    public void onFirstLoad() {
        pageIndex = 1;
        super.onFirstLoad();
    }
}
