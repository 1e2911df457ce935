/*
 * Abstract base for article row holders that fixes the model type to ArticleListEntity and makes
 * each subclass fill its own views in bindData.
 */
package app.news.list.holder;

import android.view.View;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 *         文章列表子项目基Holder
 */
public abstract class BaseArticleHolder extends BaseViewHolder<ArticleListEntity> {

    public BaseArticleHolder(View itemView) {
        super(itemView);

    }

    /**
     * 填充ui
     * @param entity 实体
     */
    public abstract void bindData(ArticleListEntity entity) ;


}
