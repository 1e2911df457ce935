/*
 * Reads a page of articles for the fragment and posts it to ApplyResultTask. A refresh first tries
 * the ListCacheManager entry for the category key, and that entry's count becomes the scroll
 * position. If nothing was found, a refresh reads the top 20 rows from NewsDatabase, and a load of
 * more reads 20 rows before lastSort. The list then passes through prepareList and transformList.
 */
package app.news.category;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.list.cache.ListCacheManager;
import app.news.db.NewsDatabase;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class FetchListTask implements Runnable {

    public final ArticleListFragment fragment;
    public final boolean refresh;

    public FetchListTask(ArticleListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // Stays 0 unless the cache is read, so a load of more never scrolls.
        int count = 0;
        List<ArticleListEntity> readyDataList = null;
        if (refresh) {
            readyDataList = ListCacheManager.getInstance().getList(fragment.getCategoryKey());
            count = ListCacheManager.getInstance().getCount(fragment.getCategoryKey());
        }
        if (CollectionUtils.isEmpty(readyDataList)) {
            if (refresh) {
                readyDataList = NewsDatabase.getInstance().getTopArticleLists(fragment.categoryId, 20);
            } else {
                readyDataList = NewsDatabase.getInstance().getArticleListsBefore(fragment.categoryId, fragment.lastSort, 20);
            }
        }
        fragment.prepareList(readyDataList);
        final List<ArticleListEntity> finalResult = fragment.transformList(readyDataList);
        if (refresh && CollectionUtils.isNotEmpty(readyDataList)) {
            fragment.onLoadStarted(0);
        }
        final int position = count;
        ToastUtils.post(new ApplyResultTask(this, finalResult, position));
    }
}
