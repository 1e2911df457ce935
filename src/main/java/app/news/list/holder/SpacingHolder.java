/*
 * Holder for a fixed spacing row: it inflates the spacing layout and ignores the entity in
 * bindData, so binding never changes it.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * 头条列表顶部空白间隔View
 */
public class SpacingHolder extends BaseArticleHolder {

    public SpacingHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_top_spacing, parent, false));
    }

    @Override
    public void bindData(ArticleListEntity article) {

    }

}
