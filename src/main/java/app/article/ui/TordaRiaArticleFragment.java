package app.article.ui;

import android.os.Bundle;
import android.view.View;

import app.article.api.TordaRiaApi;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.category.ArticleListFragment;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of a we-media page: the account's articles of the tab's list type, newest first, filtered by one
 * of the account's tags when one is picked.
 */
public class TordaRiaArticleFragment extends ArticleListFragment {

    public long tordaRiaId;
    public long tagId;
    public String incomingType;
    public String tabType;
    public String tabTitle;
    public boolean tagRowFlag;

    public static TordaRiaArticleFragment newInstance(long tordaRiaId, long tagId, String incomingType, String tabType,
                                                      String tabTitle, boolean tagRowFlag) {
        Bundle bundle = new Bundle();
        bundle.putLong("tordaRiaId", tordaRiaId);
        bundle.putLong("tagId", tagId);
        bundle.putString("incomingType", incomingType);
        bundle.putString("tabType", tabType);
        bundle.putString("tabTitle", tabTitle);
        bundle.putBoolean("tagRowFlag", tagRowFlag);
        TordaRiaArticleFragment fragment = new TordaRiaArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tordaRiaId = bundle.getLong("tordaRiaId");
        tagId = bundle.getLong("tagId");
        incomingType = bundle.getString("incomingType");
        tabType = bundle.getString("tabType");
        tabTitle = bundle.getString("tabTitle");
        tagRowFlag = bundle.getBoolean("tagRowFlag");
    }

    @Override
    public boolean isLoadEnabled() {
        return true;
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

    /**
     * A first load or a pull-down asks for the newest articles, a load-more for those before the article
     * loadPage bound.
     */
    @Override
    public List<ArticleListEntity> requestPage(int startPage) throws Exception {
        boolean isLatest = page == 0 || reloadOnResume;
        return prepareList(new TordaRiaApi(tordaRiaId).fetchArticles(tabType, isLatest, 0, boundArticleId, tagId));
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        return true;
    }

    public boolean isLoading() {
        return !apiFinished;
    }

    /** Shows the articles of the tag from the start. */
    public void filterByTag(long tagId) {
        this.tagId = tagId;
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        loadPage(true, 0);
    }

    @Override
    public String getStatName() {
        return "自媒体个人页-" + tabTitle;
    }
}
