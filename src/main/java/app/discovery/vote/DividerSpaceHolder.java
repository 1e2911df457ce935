/*
 * Shows a fixed spacer row in the article list. The layout carries everything, so bind ignores the
 * entity and leaves the inflated views as they are.
 */
package app.discovery.vote;

import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class DividerSpaceHolder extends BaseArticleHolder {
    public DividerSpaceHolder(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__list_divider_space;
    }

    @Override
    public void bind(ArticleListEntity entity) {
    }
}
