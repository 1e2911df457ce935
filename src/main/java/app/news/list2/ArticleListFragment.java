/*
 * Drives a paged article list backed by the local news database, using the load flow in
 * BaseListFragment. Load types are 1 for the first load, 2 for pull-down refresh and 3 for
 * load-more. Before a refresh or load-more, an anchor article is picked from the adapter and its
 * ID is stored in shared fields; load-more also stores its sort value, which loadArticles reads.
 * onDataLoaded drops articles that are already shown, then replaces, prepends or appends the page
 * according to the load type.
 */
package app.news.list2;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.WorkerThread;

import app.core.util.CollectionUtils;
import app.news.db.NewsDatabase;
import app.article.ui.ArticleListAdapter;
import app.video.detail2.NewsUtils;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleListFragment extends BaseListFragment<List<ArticleListEntity>>
        implements ArticleListAdapter.ArticleClickListener {
    /**
     * Volatile, so a value written here is visible to other threads; -1 means no anchor article
     * was found.
     */
    public volatile long lastArticleId;

    public int lastSort; // 用于分页

    public boolean refreshing = false; // 当前是否是下拉刷新操作

    @Override
    public void initData() {
        adapter = new ArticleListAdapter(this);
        setAdapter(adapter);
    }

    @Override
    public void onRefresh4() {
        refreshing = true;
        int index = -1;
        if (CollectionUtils.isNotEmpty(((ArticleListAdapter) adapter).getArticles())) {
            int itemCount = adapter.getItemCount();
            // 下拉刷新，取列表中第一篇类型不为 64 且 ID 有效的文章
            for (int i = 0; i < itemCount; i++) {
                ArticleListEntity entity = ((ArticleListAdapter) adapter).getArticles().get(i);
                // Example: with articles [type 64, id 10], [type 1, id 0], [type 1, id 15], the
                // first two are skipped, index becomes 2 and lastArticleId becomes 15.
                if (entity.getType() != 64 && entity.getArticleId() > 0) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            lastArticleId = -1;
        } else {
            ArticleListEntity articleListEntity = ((ArticleListAdapter) adapter).getArticles().get(index);
            this.lastArticleId = articleListEntity.getArticleId();
            articleListEntity.getPublishTime();
        }

        super.onRefresh4();
    }

    @WorkerThread
    public List<ArticleListEntity> loadArticles(int loadType) throws Exception {
        List<ArticleListEntity> articleListEntityList = null;
        // Type 1 reads the top page and type 3 reads the page before lastSort. Any other type,
        // including 2, leaves the list null, so the method returns null.
        if (loadType == 1) {
            articleListEntityList = NewsDatabase.getInstance().getTopArticleLists(getStartId(), getPageSize());
        } else if (loadType == 3) {
            articleListEntityList = NewsDatabase.getInstance().getArticleListsBefore(getStartId(), lastSort, getPageSize());
        }

        if (CollectionUtils.isNotEmpty(articleListEntityList)) {
            for (int i = 0; i < articleListEntityList.size(); i++ ) {
                if (articleListEntityList.get(i).images == null) {
                    articleListEntityList.get(i).images = NewsUtils.parseImageUrls(articleListEntityList.get(i).getThumbnails());
                }
            }
            return articleListEntityList;
        }

        return null;
    }

    public long getStartId() {
        return -1;
    }

    public int getPageSize() {
        return 20;
    }

    /**
     * Threshold for the first load: with the default of 4, a first page of 3 articles marks the
     * list as having no more pages.
     */
    public int getMinPageSize() {
        return 4;
    }

    // 移除重复的数据
    public final void removeDuplicates(List<ArticleListEntity> articleListEntities) {
        if (CollectionUtils.isEmpty(articleListEntities) || adapter == null || !(adapter instanceof ArticleListAdapter)) {
            return;
        }

        List<ArticleListEntity> articleListEntityList = ((ArticleListAdapter) adapter).getArticles();
        if (CollectionUtils.isEmpty(articleListEntityList)) {
            return;
        }

        List<ArticleListEntity> duplicateList = new ArrayList<>();
        for (int index = 0; index < articleListEntities.size(); index ++) {
            // Every incoming article is compared by ID with every shown article. Example: incoming
            // IDs 7, 8, 9 with 8 already shown leaves 7 and 9 in the caller's list, which is
            // modified in place.
            for (int jIndex = 0; jIndex < articleListEntityList.size(); jIndex ++) {
                if (articleListEntities.get(index).getArticleId() ==  articleListEntityList.get(jIndex).getArticleId()) {
                    duplicateList.add(articleListEntities.get(index));
                }
            }
        }

        articleListEntities.removeAll(duplicateList);
    }

    @Override
    public void onFirstLoad() {
        // The first load has no anchor article, so lastArticleId is reset before the base class
        // starts the type-1 task.
        refreshing = true;
        lastArticleId = -1;
        super.onFirstLoad();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;

        int index = -1;
        if (CollectionUtils.isNotEmpty(((ArticleListAdapter) adapter).getArticles())) {
            // 上拉加载更多，倒序取最后一篇类型不为 64 且 ID 有效的文章
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                ArticleListEntity entity = ((ArticleListAdapter) adapter).getArticles().get(i);
                // The scan runs from the end, so the anchor is the last qualifying article. Its
                // sort value becomes lastSort, which loadArticles passes to the type-3 query.
                if (entity.getType() != 64 && entity.getArticleId() > 0) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            lastArticleId = -1;
        } else {
            ArticleListEntity articleListEntity = ((ArticleListAdapter) adapter).getArticles().get(index);
            this.lastArticleId = articleListEntity.getArticleId();
            articleListEntity.getPublishTime();
            this.lastSort = articleListEntity.getSort();
        }

        super.onLoadMore();
    }

    @Override
    public void onDataLoaded(List<ArticleListEntity> data, int loadType, boolean fromCached) {
        // The base call runs the onDataReceived hook first, so that hook sees the data before
        // duplicates are removed.
        super.onDataLoaded(data, loadType, fromCached);

        // First-load data replaces the whole list, so only refresh and load-more results are
        // filtered against what is shown.
        if (loadType != 1) {
            removeDuplicates(data);
        }

        if (loadType == 1) {
            finishLoadMore();
            if (CollectionUtils.isEmpty(data) || data.size() < getMinPageSize()) {
                markNoMore();
            }
            ((ArticleListAdapter) adapter).replaceAll(data);
            scrollToPosition(0);
        } else if (loadType == 2) {
            finishRefresh();
            ((ArticleListAdapter) adapter).prependAll(data);
        } else if (loadType == 3) {
            if (CollectionUtils.isEmpty(data)) {
                markNoMore();
            } else {
                finishLoadMore();
                ((ArticleListAdapter) adapter).appendAll(data);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // do nothing
    }
}
