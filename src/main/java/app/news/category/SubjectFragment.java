/*
 * Shows the articles of one subject from SubjectArticleApi. After each result is displayed, it
 * rewrites the adapter's items: promoted entries are removed and cached articles from
 * ArticleCacheManager are inserted. The arguments give the subject id and whether the adapter
 * offers the not-interested option. When shouldOpenWithToutiao returns true, both this rewriting
 * and the click tagging in onArticleClicked are skipped.
 */
package app.news.category;

import android.os.Bundle;
import android.view.View;

import app.article.api.SubjectArticleApi;
import app.news.category.cache.ArticleCacheManager;
import app.client.base.news.feed.list.AdapterConfig;
import app.client.base.news.feed.list.AdapterConfig.AdapterConfigBuilder;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;
import app.core.util.CollectionUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页
 */
public class SubjectFragment extends ArticleListFragment {

    public long subjectId;
    public boolean showUninterest;

    public static SubjectFragment newSubjectInstance(long subjectId, boolean showUninterest) {
        SubjectFragment fragment = new SubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("subject_id", subjectId);
        bundle.putBoolean("show_uninterest", showUninterest);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Changes the given list in place, and showFinish passes the adapter's own item list. It
     * returns early when the list has fewer than four items, when shouldOpenWithToutiao is true,
     * or when the cache holds no articles to insert for this subject. Example: a 3-item list is
     * left untouched.
     */
    public final void applyAdFilter(final List<ArticleListEntity> list) {
        if (CollectionUtils.isEmpty(list) || list.size() < 4) {
            return;
        }

        if (OpenWithToutiaoManager.shouldOpenWithToutiao(CallalinConfig.getContext())) {
            return;
        }

        boolean isHasSpreadApp = false;
        ArticleCacheManager.ArticleInsertResult insertResult =
                ArticleCacheManager.getInsertResult(subjectId, page == 1, true);
        if (insertResult == null || CollectionUtils.isEmpty(insertResult.articles)) {
            return;
        }

        // 判断list中是否存在推广位
        List<ArticleListEntity> spreadAppList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSpreadApp) {
                spreadAppList.add(list.get(i));
            }
        }

        if (CollectionUtils.isNotEmpty(spreadAppList)) {
            // 移除推广
            list.removeAll(spreadAppList);
            isHasSpreadApp = true;
        }

        // insertArticles reports whether it changed the list, and the adapter is redrawn only if
        // that insertion or the removal above changed something.
        boolean isChange = ArticleCacheManager.insertArticles(list, insertResult.articles);

        // adapter刷新
        if (isHasSpreadApp || isChange) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BaseListAdapter createAdapter() {
        AdapterConfigBuilder builder = new AdapterConfigBuilder();
        builder.setShowUninterest(showUninterest);
        AdapterConfig config = builder.build();
        return adapter = new ArticleListDataAdapter(dataList, config);
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public List<ArticleListEntity> requestPage(int pageIndex) throws Exception {
        // Any exception from this cache call is swallowed so the fetch below still runs; the
        // returned value is not used.
        try {
            ArticleCacheManager.getInsertResult(subjectId, false, false);
        } catch (Exception e) {

        }

        List<ArticleListEntity> articleLists =
                new SubjectArticleApi().getSubjectArticles(subjectId, boundArticleId, reloadOnResume);

        prepareList(articleLists);
        return articleLists;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Long.MIN_VALUE becomes the subject id when the key is missing, and sourceType falls back
        // to -1.
        subjectId = getArguments().getLong("subject_id", Long.MIN_VALUE);
        showUninterest = getArguments().getBoolean("show_uninterest");
        if (getArguments() != null) {
            sourceType = getArguments().getInt("toutiao_from_jiakao_collection", -1);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getStatName() {
        return "专题页新闻页面";
    }

    @Override
    public void onArticleClicked(ArticleListEntity articleListEntity) {
        if (OpenWithToutiaoManager.shouldOpenWithToutiao(CallalinConfig.getContext()) == false) {
            // Promoted articles and articles with lock type 1 get an upload record carrying this
            // subject's id as the channel and "subject" as the location, stored on the article
            // itself.
            if (articleListEntity.isSpreadApp || articleListEntity.getLockType().intValue() == 1) {
                BindUploadEntity uploadEntity = new BindUploadEntity();
                uploadEntity.articleId = articleListEntity.getArticleId();
                uploadEntity.location = "subject";
                uploadEntity.channelId = subjectId;
                articleListEntity.uploadEntity = uploadEntity;
            }
        }


    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType finishType, List<ArticleListEntity> list) {
        // The filter runs after the superclass has shown the result, so it works on the items
        // already in the adapter.
        super.showFinish(finishType, list);
        applyAdFilter(adapter.getItems());
    }
}
