/*
 * Creates or recycles article row views through ArticleViewHolder. A new view gets its holder from
 * ArticleViewHelper, stored under a view tag, plus the configured item background. A recycled view
 * supplies its stored holder. In both cases the holder is bound to the item, so any convertView
 * must have come from this factory.
 */
package app.news.list;

import android.view.View;
import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;
import app.article.ArticleViewHelper;
import news.list.holder.ArticleViewHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class ArticleViewFactory {
    public AdapterConfig dataSource;

    public ArticleViewFactory(AdapterConfig dataSource) {
        this.dataSource = dataSource;
    }

    public View obtainView(View convertView, ViewGroup parent, int viewType, ArticleListEntity item) {
        // The position becomes -1; the five-argument method never reads it.
        return obtainView(convertView, parent, viewType, -1, item);
    }

    public View obtainView(View convertView, ViewGroup parent, int viewType, int position, ArticleListEntity item) {
        View view;
        ArticleViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = ArticleViewHelper.createViewHolder(parent, viewType, dataSource);
            view = viewHolder.getView();

            view.setTag(R.id.toutiao__view_holder_id, viewHolder);
            if (dataSource != null && dataSource.itemBackground != 0) {
                view.setBackgroundResource(dataSource.itemBackground);
            }
        } else {
            view = convertView;
            viewHolder = (ArticleViewHolder) view.getTag(R.id.toutiao__view_holder_id);
        }

        viewHolder.bind(item);

        return view;
    }
}
