/*
 * Article row without thumbnails: it inflates the no-image layout and assigns the four views that
 * ArticleHolder.bindData writes to, leaving all binding to the base class.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class NoImageArticleHolder extends ArticleHolder {

    /**
     * The views are assigned after super returns, so the base constructor may only do work that
     * does not need them, as init does.
     */
    public NoImageArticleHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_news_type_no_image, parent, false));
        this.titleView = itemView.findViewById(R.id.item_list_news_title);
        this.summaryView = itemView.findViewById(R.id.item_list_news_text);
        this.avatarView = itemView.findViewById(R.id.item_list_news_source_avatar);
        this.labelView = itemView.findViewById(R.id.item_list_news_label);
    }


    @Override
    public void bindData(ArticleListEntity article) {
        super.bindData(article);
    }

}
