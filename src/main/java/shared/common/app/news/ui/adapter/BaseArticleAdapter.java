package shared.common.app.news.ui.adapter;

import app.client.base.news.feed.list.AdapterConfig;
import app.news.list.ArticleListDataAdapter;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * The article list adapter of the news lists (ArticleListDataAdapter) under the name the search result
 * page gives it.
 */
public class BaseArticleAdapter extends ArticleListDataAdapter {

    public BaseArticleAdapter(List<ArticleListEntity> items, AdapterConfig config) {
        super(items, config);
    }
}
