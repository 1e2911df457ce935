package shared.common.app.news.ui.adapter;

import app.client.base.news.feed.list.AdapterConfig;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * The search result page's article list adapter.
 */
public class ArticleListAdapter extends BaseArticleAdapter {

    public ArticleListAdapter(List<ArticleListEntity> items, AdapterConfig config) {
        super(items, config);
    }
}
