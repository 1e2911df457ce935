package app.openwith.toutiao;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * 绑定过滤器
 */
public interface BindFilter {

    /**
     * 是否匹配
     *
     * @param entity 需要匹配的文章
     */
    boolean matches(ArticleListEntity entity);

    /**
     * matches, under the name the related-articles dialog calls it by.
     */
    default boolean accept(ArticleListEntity entity) {
        return matches(entity);
    }
}
