/*
 * Base fragment for a category's article list that reads pages locally before falling back to
 * startLoadTask. loadPage refuses to run while apiFinished is false, records whether the load
 * refreshes and which article bounds it, then calls requestLoad. requestLoad throttles with ready
 * and either calls startLoadTask or runs a FetchListTask, whose chain of tasks later sets ready
 * and apiFinished back. Static pending counts are copied into the matching row on resume and in
 * refreshListState. Refresh times are stored per category in SharedPrefs.
 */
package app.news.category;

import android.view.View;
import android.widget.AdapterView;

import app.common.ArticleNavigator;
import app.common.CategoryUtils;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import lib.common.app.moon.util.AppListUtils;
import app.news.list.ArticleListDataAdapter;
import app.openwith.toutiao.ArticleBindChecker;
import app.openwith.toutiao.DialogBindCategory;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;

import java.util.Iterator;
import java.util.List;

public abstract class ArticleListFragment extends BaseNewsListFragment<ArticleListEntity> {

    /**
     * 列表末尾文章的排序值
     */
    public int lastSort;
    // 待同步到列表中的文章计数
    public static long pendingArticleId;
    /**
     * A value of -1 means nothing pending; applyPendingCounts sets a count to -1 once it has been
     * written into a matching row.
     */
    public static int pendingCommentCount;
    public static int pendingUpCount;
    public static int pendingDownCount;

    /**
     * Passed unchanged to ArticleNavigator.open; stays -1 unless a subclass sets it.
     */
    public int sourceType = -1;
    /**
     * Keys the stored refresh times, the cache key from getCategoryKey and the database queries in
     * FetchListTask.
     */
    public long categoryId;
    public CategoryEntity category;
    /**
     * Article id of the row that bounds the page being loaded, or -1 when the page is 0, the
     * adapter is empty or no row qualifies.
     */
    public volatile long boundArticleId;
    // 用于节流
    public volatile boolean ready = true;
    /**
     * Set by FinishLoadTask just before it calls showRefreshing.
     */
    public boolean pendingScroll;
    /** Whether the load under way refreshes the list (not a load of more); set by loadPage. */
    public boolean refresh;

    /**
     * Drops rows with lock type 1 when the open-with feature is off, the content is not unlocked
     * and DialogBindCategory is not showable. That decision is made on the first locked row and
     * reused, so a list with no locked rows never builds the dialog.
     */
    public static void removeLockedArticles(List<ArticleListEntity> moduleList) {
        if (CollectionUtils.isNotEmpty(moduleList) && !OpenWithToutiaoManager.isEnabled(CallalinConfig.getContext())) {
            Boolean hideLocked = null;
            Iterator<ArticleListEntity> iterator = moduleList.iterator();
            while (iterator.hasNext()) {
                ArticleListEntity entity = iterator.next();
                int lockType = entity.getLockType();
                if (lockType == 1) {
                    if (hideLocked == null) {
                        hideLocked = !OpenWithToutiaoManager.isUnlocked(CallalinConfig.getContext()) && !new DialogBindCategory().isShowable();
                    }
                    if (hideLocked) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns the refresh time stored before the latest one, or 0 if none was saved.
     */
    public static long getLastRefreshTime(long categoryId) {
        return SharedPrefs.getLong("toutiao_news_category", "refresh_interval_last" + categoryId, 0L);
    }

    /**
     * Returns the same list object it was given, so FetchListTask can ignore the result.
     */
    public List<ArticleListEntity> prepareList(List<ArticleListEntity> list) {
        CategoryUtils.processCategories(list);
        return list;
    }

    @Override
    public void finishRefreshing() {
        if (listView != null) {
            listView.getPullToRefreshListView().onRefreshComplete();
        }
    }

    /**
     * With an ArticleListDataAdapter and the open-with feature off, the checker also requires a
     * bound app that AppListUtils reports as available.
     */
    @Override
    public void setupDataFilter() {
        if (!(adapter instanceof ArticleListDataAdapter)) {
            return;
        }
        if (!OpenWithToutiaoManager.isEnabled(CallalinConfig.getContext())) {
            ((ArticleListDataAdapter) adapter).getDataSource().checker = new ArticleBindChecker("moon476") {
                @Override
                public boolean applySpreadKey(ArticleListEntity entity) {
                    App app = entity.bindApp;
                    boolean appShowable = app != null && AppListUtils.isAvailable(app, false, true);
                    return super.applySpreadKey(entity) && entity.bindApp != null && appShowable;
                }
            };
        }
    }

    /**
     * True when no load started by loadPage is still in progress.
     */
    public boolean isPendingLoad() {
        return apiFinished;
    }

    /**
     * True only on page 0 once more than 300000 ms have passed since the stored refresh time.
     * Example: stored 1000000 and now 1400000 gives 400000, so it is expired. With nothing stored,
     * the stored time is 0 and the check is expired.
     */
    public boolean isRefreshExpired() {
        long last = SharedPrefs.getLong("toutiao_news_category", "refresh_interval" + categoryId, 0);
        return System.currentTimeMillis() - last > 300 * 1000 && (page == 0);
    }

    /**
     * Writes the pending counts into the first row whose article id matches, then clears
     * pendingArticleId so the set is applied at most once. Up and down counts are always written
     * together. The adapter is notified even when nothing changed.
     */
    public void applyPendingCounts() {
        if (adapter != null) {
            if (pendingArticleId > 0 && CollectionUtils.isNotEmpty(dataList)) {
                if (pendingCommentCount >= 0) {
                    for (ArticleListEntity entity : dataList) {
                        if (entity.getArticleId() == pendingArticleId) {
                            entity.setCommentCount(pendingCommentCount);
                            pendingCommentCount = -1;
                            break;
                        }
                    }
                }
                if (pendingUpCount >= 0 || pendingDownCount >= 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getArticleId() == pendingArticleId) {
                            dataList.get(i).setUpCount(pendingUpCount);
                            dataList.get(i).setDownCount(pendingDownCount);
                            pendingUpCount = -1;
                            pendingDownCount = -1;
                            break;
                        }
                    }
                }
                pendingArticleId = -1;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshListState() {
        applyPendingCounts();
    }

    /**
     * Moves the previous time to the refresh_interval_last key, so getLastRefreshTime returns the
     * refresh before this one.
     */
    public void saveRefreshTime() {
        long lastRefresh = SharedPrefs.getLong("toutiao_news_category", "refresh_interval" + categoryId, 0);
        SharedPrefs.putLong("toutiao_news_category", "refresh_interval" + categoryId, System.currentTimeMillis());
        SharedPrefs.putLong("toutiao_news_category", "refresh_interval_last" + categoryId, lastRefresh);
    }

    public String getCategoryKey() {
        return categoryId + "";
    }

    /**
     * When loading is disabled, every call goes to startLoadTask. Otherwise it acts only if ready
     * is set. An empty list or page 0 means a refresh. Page 1 of a non-empty list calls
     * startLoadTask and restores ready at once. Any other page runs a FetchListTask.
     */
    public final void requestLoad() {
        if (isLoadEnabled()) {
            if (ready) {
                ready = false;
                boolean refresh = CollectionUtils.isEmpty(dataList) || page == 0;
                boolean fetchCache = !refresh && page == 1;
                if (fetchCache) {
                    ready = true;
                    startLoadTask();
                } else {
                    CallalinConfig.execute(new FetchListTask(this, refresh));
                }
            }
        } else {
            startLoadTask();
        }
    }

    /**
     * False sends every requestLoad call straight to startLoadTask.
     */
    public abstract boolean isLoadEnabled();

    /**
     * A call made while apiFinished is false is ignored. ApplyResultTask, DeferredLoadTask,
     * FinishLoadTask and ScrollToSelectionTask set it back.
     */
    @Override
    public void loadPage(boolean loadMore, int page) {
        if (!apiFinished) {
            return;
        }
        apiFinished = false;
        reloadOnResume = loadMore;
        refresh = !loadMore;
        this.page = page;
        if (page == 0 || adapter.getItems().size() == 0) {
            boundArticleId = -1;
        } else {
            // A load of more scans from the top for the first row that is not type 64 and has a
            // positive article id.
            if (loadMore) {
                int index = -1;
                if (CollectionUtils.isNotEmpty(adapter.getItems())) {
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        ArticleListEntity entity = adapter.getItems().get(i);
                        if (entity.getType() != 64 && entity.getArticleId() > 0) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index == -1) {
                    boundArticleId = -1;
                } else {
                    boundArticleId = adapter.getItems().get(index).getArticleId();
                    adapter.getItems().get(index).getPublishTime();
                }
            } else {
                // Other loads scan from the bottom instead and keep that row's sort in lastSort;
                // FetchListTask passes lastSort to getArticleListsBefore.
                int index = -1;
                if (CollectionUtils.isNotEmpty(adapter.getItems())) {
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        ArticleListEntity entity = adapter.getItems().get(i);
                        if (entity.getType() != 64 && entity.getArticleId() > 0) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index == -1) {
                    lastSort = -1;
                    boundArticleId = -1;
                } else {
                    ArticleListEntity entity = adapter.getItems().get(index);
                    boundArticleId = entity.getArticleId();
                    entity.getPublishTime();
                    lastSort = entity.getSort();
                }
            }
        }
        requestLoad();
    }

    /**
     * Returns 0 for an index outside the list.
     */
    public long getIdAt(int position, List<ArticleListEntity> list) {
        if (position >= 0 && position <= list.size() - 1) {
            return list.get(position).getId();
        }
        return 0;
    }

    public long getArticleIdAt(int position, List<ArticleListEntity> list) {
        return position >= 0 && position < list.size() ? list.get(position).getArticleId() : 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header rows from the position; for example, with one header, position 3 is
        // dataList index 2.
        position -= listView.getListView().getHeaderViewsCount();
        if (position >= 0 && position <= dataList.size() - 1) {
            if (CollectionUtils.isEmpty(dataList)) {
                return;
            }
            onItemTypeSelected(adapter.getItemViewType(position));
            ArticleListEntity entity = dataList.get(position);
            // A type -1000 row scrolls to the top and starts a refresh instead of opening an
            // article; type 64 rows do nothing.
            if (entity.getType() == -1000) {
                listView.getListView().smoothScrollToPosition(0);
                showRefreshing();
                return;
            }
            if (entity.getType() == 64) {
                return;
            }
            long articleId = getArticleIdAt(position, adapter.getItems());
            String imageTitle = null;
            if (entity.getType() == 3 || entity.getType() == 5) {
                imageTitle = entity.getContent();
            }
            long newId = 0;
            // For a negative article id the row's id is passed on as newId; if reading it throws,
            // the exception is logged and newId stays 0.
            if (articleId < 0) {
                try {
                    newId = getIdAt(position, adapter.getItems());
                } catch (Exception e) {
                    Logger.error("默认替换", e);
                }
            }
            onArticleClicked(entity);
            ArticleNavigator.open(getContext(), entity, position,
                    categoryId + "", imageTitle, newId, sourceType);
        }
    }

    public void onItemTypeSelected(int type) {
    }

    public void onArticleClicked(ArticleListEntity entity) {
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public List<View> getFooterViews() {
        return null;
    }

    /**
     * FetchListTask calls this with 0 when a refresh found rows locally.
     */
    public void onLoadStarted(int page) {
    }

    /** Called with the articles of a page as they were requested, before the list takes them. */
    public void onArticlesLoaded(List<ArticleListEntity> articles) {
    }

    @Override
    public void onResume() {
        super.onResume();
        applyPendingCounts();
    }
}
