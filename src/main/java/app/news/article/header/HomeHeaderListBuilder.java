/*
 * Turns the home header entries fetched for one fixed tab id into list items, or returns null when
 * the fetch gives nothing.
 */
package app.news.article.header;

import app.core.util.CollectionUtils;
import app.article.api.HomeHeaderApi;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderListBuilder {
    public List<ArticleListEntity> build() {
        List<HomeHeaderEntity> homeHeaders = new HomeHeaderApi().fetchHeadersByTab(-400L);
        if (CollectionUtils.isEmpty(homeHeaders)) {
            return null;
        }

        List<ArticleListEntity> headerList = new ArrayList<>();
        for (HomeHeaderEntity entity : homeHeaders) {
            ArticleListEntity item = new ArticleListEntity();
            item.homeHeaderEntity = entity;
            item.showTopSpacing = true;
            item.showBottomSpacing = false;
            headerList.add(item);
        }
        // Only the last header gets bottom spacing. The empty check above guarantees at least one
        // item here, so size() - 1 is a valid index.
        headerList.get(headerList.size() - 1).showBottomSpacing = true;

        return headerList;
    }
}
