/*
 * Wraps one SQLite database behind a lazily created singleton and exposes typed read and write
 * methods for categories, cached article lists and article ids, read history, collects, votes,
 * subscriptions, notification counters, search history and caches, each issuing SQL through the
 * shared Db field. Many writes first delete any row with the same key and then insert, so a key
 * normally holds one row. Category rewrites hold dbLock and article-list batches hold articleLock,
 * while other methods use db with no lock. saveCategories compares incoming and stored categories
 * before rewriting the table and keeps manual entries in place. Article lists are paged by an
 * integer sort column that grows upward for head inserts and downward for appended ones.
 */
package app.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.identity.AppUserHelper;
import app.lib.core.common.db.CursorMapper;
import app.core.db.DbBuilder;
import app.core.db.SqlQuery;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.category.ArticleListFragment;
import app.lib.core.news.main.notify.EventNotifier;
import app.common.PerfLogger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.IdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleIdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.entity.EventEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SearchHistoryEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SubscribeBadgeEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SubscribeEntity;
import cn.callalin.android.qichetoutiao.lib.entity.UserArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.UserCollectIdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.UserReadEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ZanCaiRecorderEntity;
import cn.callalin.android.qichetoutiao.lib.eventnotify.NotifyEventEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers itself as the upgrade listener of the database it builds, so schema scripts run
 * through onUpgrade.
 */
public class NewsDatabase implements Db.UpgradeListener {
    /**
     * Filled on the first getInstance call; it is public and non-final, so code can also read or
     * replace it directly.
     */
    public static NewsDatabase instance;
    /**
     * Held by saveCategories, clearLastedAddFlag, replaceCategories and deleteManualCategory, so
     * their category-table writes don't interleave with each other; methods that don't take it are
     * not ordered against them.
     */
    public final Object dbLock = new Object();
    /**
     * Taken only by saveArticleLists, so two batches for t_article_list can't mix their delete,
     * sort lookup and insert steps.
     */
    public final Object articleLock = new Object();
    public Db db;

    /**
     * Synchronized so two threads calling at once can't each build a database and overwrite
     * instance.
     */
    public static synchronized NewsDatabase getInstance() {
        if (instance == null) {
            instance = new NewsDatabase();
        }
        return instance;
    }

    /**
     * Sets up the database name, version, create-script asset and this listener on the builder
     * before build, so the listener is already in place when the database is built.
     */
    public NewsDatabase() {
        DbBuilder builder = new DbBuilder();
        builder.setName("qiche.db");
        builder.setVersion(68);
        builder.setSqlAssetPath("db" + File.separator + "qiche.sql");
        builder.setUpgradeListener(this);
        this.db = builder.build();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All scripts share one transaction: with oldVersion 65 and newVersion 68 it reads
        // qiche_upgrade_66.sql, then _67 and _68, in that order.
        try {
            db.beginTransaction();
            // Run every upgrade script between the two versions; failing statements are skipped
            for (int x = oldVersion + 1; x <= newVersion; x++) {
                String sql = DisplayUtils.readAssetText("db/upgrade/qiche_upgrade_" + x + ".sql");
                // A missing or empty script counts as nothing to do for that version, so the loop
                // moves on to the next one.
                if (StringUtils.isEmpty(sql)) continue;

                // Statements are cut at every semicolon, so a script must not put a semicolon
                // inside a string literal or trigger body, or the pieces will be run as separate
                // statements.
                String[] sqlList = sql.split(";");
                for (String sl : sqlList) {
                    sl = sl.trim();
                    if (!TextUtils.isEmpty(sl)) {
                        // Because this exception is swallowed, a bad statement does not stop the
                        // loop and setTransactionSuccessful is still reached.
                        try {
                            db.execSQL(sl);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Reached only when no exception escaped the loop, for example from reading an asset.
            db.setTransactionSuccessful();
        } catch (Exception e2) {
            Logger.error("默认替换", e2);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; if anything escaped to
            // the outer catch, every script in this upgrade is rolled back together.
            db.endTransaction();
        }
    }

    public void attachContext(Context context) {
    }

    /**
     * Called from saveCategories with the incoming list as c1 and the stored non-manual rows as
     * c2, and returns true when the table should be rewritten. An empty incoming list means no
     * change, and an empty stored list means a change. A stored row with id -2 or with a null
     * showAds also forces a rewrite, as does a size mismatch; otherwise the rows are paired by id
     * and compared field by field.
     */
    public static boolean isCategoryChanged(List<CategoryEntity> c1, List<CategoryEntity> c2) {
        if (CollectionUtils.isEmpty(c1)) {
            return false;
        }
        if (CollectionUtils.isEmpty(c2)) {
            return true;
        }
        for (CategoryEntity c : c2) {
            CategoryEntity categoryEntity = c;
            if (categoryEntity.getCategoryId() == -2) {
                return true;
            }
            if (categoryEntity.showAds == null) {
                return true;
            }
        }
        if (c2.size() != c1.size()) {
            return true;
        }
        // Orders by id through an int cast of the long difference, so it depends on id gaps
        // fitting in an int.
        Comparator<CategoryEntity> comparator = new Comparator<CategoryEntity>() {
            @Override
            public int compare(CategoryEntity t1, CategoryEntity t2) {
                return (int) (t1.categoryId - t2.categoryId);
            }
        };
        // Both lists are sorted in place, so the caller's lists come back in id order;
        // saveCategories inserts entityList in this order.
        Collections.sort(c1, comparator);
        Collections.sort(c2, comparator);
        for (int i = 0; i < c1.size(); i++) {
            CategoryEntity categoryEntity2 = c1.get(i);
            CategoryEntity categoryEntity22 = c2.get(i);
            // A pair counts as different when id, mine, name, icon or any of the four flags
            // differ; an empty name on the incoming side also counts as a change.
            if (categoryEntity2.getCategoryId() != categoryEntity22.getCategoryId() || categoryEntity2.getMine() != categoryEntity22.getMine() || !StringUtils.isNotEmpty(categoryEntity2.getCategoryName()) || !categoryEntity2.getCategoryName().equals(categoryEntity22.getCategoryName()) || !stringEquals(categoryEntity2.icon, categoryEntity22.icon) || !booleanEquals(categoryEntity2.showAds, categoryEntity22.showAds) || !booleanEquals(categoryEntity2.banner, categoryEntity22.banner) || !booleanEquals(categoryEntity2.pull, categoryEntity22.pull) || !booleanEquals(categoryEntity2.feeds, categoryEntity22.feeds)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two nulls are equal, one null is not, and otherwise String.equals decides.
     */
    public static boolean stringEquals(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }
        return s1.equals(s2);
    }

    /**
     * Returns false if either side is null, so a flag that is null on both sides still counts as a
     * change in isCategoryChanged.
     */
    public static boolean booleanEquals(Boolean bool1, Boolean bool2) {
        return bool1 != null && bool2 != null && bool1 == bool2;
    }

    public boolean hasManualCategory(String categoryName) {
        // Matches only rows flagged is_manual=1 with exactly this name.
        return CollectionUtils.isNotEmpty(this.db.findList(CategoryEntity.class, SqlQuery.create("select * from t_category where category_name = ? and is_manual=1", categoryName)));
    }

    public boolean hasCategory(String categoryName) {
        return CollectionUtils.isNotEmpty(this.db.findList(CategoryEntity.class, SqlQuery.create("select * from t_category where category_name = ?", categoryName)));
    }

    /**
     * Skips manual rows; if several rows share the name, the first one findList returns wins, and
     * null means no match.
     */
    public Long getCategoryIdByName(String categoryName) {
        List<CategoryEntity> list = this.db.findList(CategoryEntity.class, SqlQuery.create("select * from t_category where category_name = ? and is_manual=0", categoryName));
        return CollectionUtils.isEmpty(list) ? null : Long.valueOf(list.get(0).categoryId);
    }

    public List<CategoryEntity> getAllCategories() {
        return this.db.findList(CategoryEntity.class, SqlQuery.create("select * from t_category order by sort asc", new String[0]));
    }

    /**
     * Source 0 gives only rows with mine=1, source 3 gives all rows, both in sort order, and any
     * other value gives an empty immutable list.
     */
    public List<CategoryEntity> getCategories(int fromSource) {
        if (fromSource == 0) {
            return this.db.findList(CategoryEntity.class, SqlQuery.create("select * from t_category where mine=1 order by sort asc", new String[0]));
        } else if (fromSource == 3) {
            return this.db.findList(CategoryEntity.class, SqlQuery.create("select * from t_category order by sort asc", new String[0]));
        } else {
            return Collections.emptyList();
        }
    }

    public void updateCategories(List<CategoryEntity> entityList) {
    }

    /**
     * Returns false for an empty input or when isCategoryChanged finds nothing new; otherwise it
     * clears the table and inserts the merged list. The incoming list is changed in place: it is
     * re-sorted, gets mine, sort and the is-lasted-add flag, and has the old manual rows appended.
     */
    public boolean saveCategories(List<CategoryEntity> entityList) {
        synchronized (this.dbLock) {
            if (CollectionUtils.isEmpty(entityList)) {
                return false;
            }
            // oldIsManualList keeps every old row, manual or not, before oldList is filtered; it
            // later supplies both the old mine and sort values and the manual rows to re-add.
            List<CategoryEntity> oldIsManualList = new ArrayList();
            List<CategoryEntity> oldList = getCategories(3);
            if (CollectionUtils.isNotEmpty(oldList)) {
                for (int x = 0; x < oldList.size(); x++) {
                    oldIsManualList.add(oldList.get(x));
                }
                // Walks backward so that removing index x does not shift rows not yet visited.
                for (int x = oldList.size() - 1; x >= 0; x--) {
                    if (((CategoryEntity) oldList.get(x)).isManual) {
                        oldList.remove(x);
                    }
                }
            }
            // True once UserConfig's fetch count is above 1; on the first fetch no incoming row
            // gets the is-lasted-add flag and no old mine or sort value is carried over.
            boolean isLastedList = UserConfig.getCategoryListFetchCount() > 1;
            // isCategoryIdentityChanged looks only at ids and names and also re-sorts both lists;
            // it runs before the full change check, so the mark can be set even when the method
            // later returns false.
            if (isCategoryIdentityChanged(entityList, oldList) && isLastedList) {
                UserConfig.markCategoryListChanged();
            }
            if (!isCategoryChanged(entityList, oldList)) {
                return false;
            }
            updateCategories(entityList);
            // The table is emptied before the merged list is inserted; dbLock keeps the other
            // locked category writers out in between, but readers that don't take it can see an
            // empty table.
            this.db.delete(CategoryEntity.class, null, null);
            int x2;
            if (CollectionUtils.isNotEmpty(oldIsManualList)) {
                boolean isLastedAdd;
                for (CategoryEntity category : entityList) {
                    // Every incoming row except id -1 starts out as newly added.
                    isLastedAdd = category.getCategoryId() != -1;
                    for (CategoryEntity oldCategory : oldIsManualList) {
                        // For a row already stored, on a later fetch, the user's mine and sort
                        // survive: stored id 5 with mine=1 and sort=3 plus incoming id 5 with
                        // mine=0 and sort=7 is saved as mine=1 and sort=3, and it is not flagged
                        // as new.
                        if (oldCategory.getCategoryId() == category.getCategoryId()) {
                            if (isLastedList) {
                                category.setMine(oldCategory.getMine());
                                category.setSort(oldCategory.getSort());
                                isLastedAdd = false;
                            }
                            break;
                        }
                    }
                    // The flag is set only when isLastedList is true, so after the first fetch
                    // every category is saved unflagged.
                    category.setIsLastedAdd(isLastedAdd && isLastedList);
                }
                // Re-insert manual categories at their old position, shifting the rest down
                for (CategoryEntity category2 : oldIsManualList) {
                    // Example: incoming sorts 1, 2, 3 and a manual row with sort 2 give 1, 3, 4,
                    // and the manual row is appended with sort 2. Both sort values must be
                    // non-null, since they are unboxed.
                    if (category2.isManual) {
                        for (x2 = 0; x2 < entityList.size(); x2++) {
                            if (entityList.get(x2).sort.intValue() >= category2.sort.intValue()) {
                                CategoryEntity categoryEntity = entityList.get(x2);
                                categoryEntity.sort = Integer.valueOf(categoryEntity.sort.intValue() + 1);
                            }
                        }
                        // Appends to the caller's list, which therefore comes back longer by the
                        // number of manual rows.
                        entityList.add(category2);
                    }
                }
            }
            this.db.insertAll(entityList);
            return true;
        }
    }

    /**
     * Null is ignored; otherwise the row is written with updateEntity.
     */
    public void saveCategory(CategoryEntity entity) {
        if (entity != null) {
            this.db.updateEntity(entity);
        }
    }

    public void increaseCategoryClickCount(long id) {
        // Reads the row by category_id, adds one to its count and writes the whole entity back;
        // the stored newsClickCount must be non-null, since it is unboxed.
        CategoryEntity entity = (CategoryEntity) this.db.findOne(CategoryEntity.class, SqlQuery.create("select * from t_category where category_id=?", String.valueOf(id)));
        if (entity != null) {
            entity.newsClickCount = Integer.valueOf(entity.newsClickCount.intValue() + 1);
            this.db.updateEntity(entity);
        }
    }

    /**
     * Returns 0 when the category has no row.
     */
    public int getCategoryClickCount(long categoryId) {
        CategoryEntity entity = (CategoryEntity) this.db.findOne(CategoryEntity.class, SqlQuery.create("select * from t_category where category_id=?", String.valueOf(categoryId)));
        if (entity != null) {
            return entity.newsClickCount;
        }
        return 0;
    }

    /**
     * Resets only is_lasted_add for this category under dbLock, leaving other columns untouched.
     */
    public void clearLastedAddFlag(long categoryId) {
        synchronized (this.dbLock) {
            ContentValues updateValues = new ContentValues();
            updateValues.put("is_lasted_add", Boolean.valueOf(false));
            this.db.update(CategoryEntity.class, updateValues, "category_id=?", new String[]{String.valueOf(categoryId)});
        }
    }

    /**
     * Unlike saveCategories, this neither compares lists nor keeps manual rows: a non-empty list
     * fully replaces the table, and an empty or null list leaves it as it is.
     */
    public void replaceCategories(List<CategoryEntity> entityList) {
        if (!CollectionUtils.isEmpty(entityList)) {
            synchronized (this.dbLock) {
                this.db.delete(CategoryEntity.class, "_id>0", null);
                this.db.insertAll(entityList);
            }
        }
    }

    /**
     * Looks up the article by article_id and, when it is found, copies that row's id onto the
     * entity before insertOrUpdate, so the write carries the existing row's id instead of relying
     * only on the article id.
     */
    public void saveArticle(ArticleEntity entity) {
        ArticleEntity oldEntity = (ArticleEntity) this.db.findOne(ArticleEntity.class, SqlQuery.create("select * from t_article where article_id=?", String.valueOf(entity.getArticleId())));
        if (oldEntity != null) {
            entity.setId(oldEntity.getId());
        }
        this.db.insertOrUpdate(entity);
    }

    public ArticleEntity getArticle(long articleId) {
        return (ArticleEntity) this.db.findOne(ArticleEntity.class, SqlQuery.create("select * from t_article where article_id=?", String.valueOf(articleId)));
    }

    /**
     * Within one category, removes any rows for the incoming article ids, assigns sort values and
     * inserts the batch. With refresh set, the whole category is cleared first. An empty or null
     * list writes nothing.
     */
    public void saveArticleLists(boolean refresh, long categoryId, List<ArticleListEntity> articleList, boolean fromHead) {
        synchronized (this.articleLock) {
            if (!CollectionUtils.isEmpty(articleList)) {
                System.currentTimeMillis();
                if (refresh) {
                    this.db.delete(ArticleListEntity.class, "category_id=?", new String[]{String.valueOf(categoryId)});
                }
                // Builds an "(id1,id2,...)" list that goes into the SQL text as written, while
                // categoryId is bound as a parameter; deleting these first keeps an article that
                // is sent again from appearing twice in the category.
                StringBuilder sb = new StringBuilder();
                sb.append("(");
                sb.append(articleList.get(0).getArticleId());
                int i = 1;
                while (i < articleList.size()) {
                    sb.append(",").append(articleList.get(i).getArticleId());
                    i++;
                }
                sb.append(")");
                this.db.delete(ArticleListEntity.class, "article_id in " + sb.toString() + " and category_id = ?", new String[]{String.valueOf(categoryId)});
                int size = articleList.size();
                int sort;
                // Items from the head go above the current max sort, others below the current min sort
                if (fromHead) {
                    int maxSort = getMaxSort(categoryId);
                    for (int c = size - 1; c >= 0; c--) {
                        ((ArticleListEntity) articleList.get(c)).setSort((size - c) + maxSort);
                    }
                } else {
                    // Example for appends: minSort 50 gives the items 49, 48 and 47 in list order,
                    // below everything already stored; an empty category starts both directions
                    // from 1000000.
                    sort = getMinSort(categoryId);
                    for (ArticleListEntity entity : articleList) {
                        i = sort - 1;
                        entity.setSort(sort - 1);
                        sort = i;
                    }
                }
                this.db.insertAll(articleList);
            }
        }
    }

    /**
     * Passes Integer.MAX_VALUE as the bound, so the page starts at the highest sort in the
     * category.
     */
    public List<ArticleListEntity> getTopArticleLists(long categoryId, int batchSize) {
        return getArticleListsBefore(categoryId, Integer.MAX_VALUE, batchSize);
    }

    /**
     * Returns up to batchSize rows with sort strictly below the given value, highest first; to
     * fetch the next page, pass the sort of the last row returned. The result comes back exactly
     * as findList gives it.
     */
    public List<ArticleListEntity> getArticleListsBefore(long categoryId, int sort, int batchSize) {
        List<ArticleListEntity> list = this.db.findList(ArticleListEntity.class, SqlQuery.create("select * from t_article_list where category_id=? and sort<? order by sort desc limit ?", String.valueOf(categoryId), String.valueOf(sort), String.valueOf(batchSize)));
        if (CollectionUtils.isEmpty(list)) {
        }
        return list;
    }

    // Maximum number of cached rows kept for one category
    public final int getMaxCount(long categoryId) {
        // Returns 1500 for category -1 and 500 for any other id, including 50 and 27.
        int maxCount = 500;
        if (categoryId == -1L) {
            maxCount = 1500;
        } else if (50L != categoryId) {
            int order = 27L < categoryId ? -1 : 27L == categoryId ? 0 : 1;
        }
        return maxCount;
    }

    public boolean isOverCapacity(long categoryId, int count) {
        // Allows 20 rows over the maximum: for a 500-row category, 521 is over and 520 is not.
        return count > getMaxCount(categoryId) + 20;
    }

    /**
     * Checks three conditions in order and returns true at the first one met: the row count is
     * above getMaxCount, no row has a true_time in the last 6 hours (21600000 ms), or some row has
     * an update_time below 1. It returns false when none apply.
     */
    public boolean needsArticleRefresh(long categoryId) {
        Integer count = (Integer) this.db.queryValue(new CursorMapper<Integer>() {
            public Integer mapper(Cursor cursor) {
                return Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id_number")));
            }
        }, SqlQuery.create("select count(_id) as id_number from t_article_list where category_id=?", String.valueOf(categoryId)));
        if (count != null && count.intValue() > getMaxCount(categoryId)) {
            return true;
        }
        Integer count2 = (Integer) this.db.queryValue(new CursorMapper<Integer>() {
            public Integer mapper(Cursor cursor) {
                return Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id_number")));
            }
        }, SqlQuery.create("select count(_id) as id_number from t_article_list where category_id=? and true_time > ?", String.valueOf(categoryId), String.valueOf(System.currentTimeMillis() - 21600000)));
        // A null count skips this check rather than forcing a refresh; only an actual zero count
        // returns true.
        if (count2 != null && count2.intValue() <= 0) {
            return true;
        }
        Integer count3 = (Integer) this.db.queryValue(new CursorMapper<Integer>() {
            public Integer mapper(Cursor cursor) {
                return Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id_number")));
            }
        }, SqlQuery.create("select count(_id) as id_number from t_article_list where category_id=? and update_time < 1", String.valueOf(categoryId)));
        // Any row with a zero or negative update_time makes the cached list count as needing a
        // refresh.
        if (count3 == null || count3.intValue() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1000000 for an empty category, so the first batch, whether inserted at the head or
     * appended, is placed next to that value.
     */
    public int getMinSort(long categoryId) {
        List<ArticleListEntity> list = this.db.findList(ArticleListEntity.class, SqlQuery.create("select * from t_article_list where category_id=? order by sort asc limit ?", String.valueOf(categoryId), String.valueOf(1)));
        if (CollectionUtils.isEmpty(list)) {
            return 1000000;
        }
        return ((ArticleListEntity) list.get(0)).getSort();
    }

    /**
     * Returns the same 1000000 start value as getMinSort when the category is empty.
     */
    public int getMaxSort(long categoryId) {
        List<ArticleListEntity> list = this.db.findList(ArticleListEntity.class, SqlQuery.create("select * from t_article_list where category_id=? order by sort desc limit ?", String.valueOf(categoryId), String.valueOf(1)));
        if (CollectionUtils.isEmpty(list)) {
            return 1000000;
        }
        return ((ArticleListEntity) list.get(0)).getSort();
    }

    public long getEarliestUpdateTime(long categoryId) {
        // Picks the row with the lowest sort, which is not necessarily the one with the smallest
        // update_time; returns 0 when the category is empty.
        List<ArticleListEntity> list = this.db.findList(ArticleListEntity.class, SqlQuery.create("select * from t_article_list where category_id=? order by sort asc limit ?", String.valueOf(categoryId), String.valueOf(1)));
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return ((ArticleListEntity) list.get(0)).getUpdateTime();
    }

    public long getLatestUpdateTime(long categoryId) {
        // Picks the row with the highest sort and returns its update_time, or 0 when there is
        // none.
        List<ArticleListEntity> list = this.db.findList(ArticleListEntity.class, SqlQuery.create("select * from t_article_list where category_id=? order by sort desc limit ?", String.valueOf(categoryId), String.valueOf(1)));
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return ((ArticleListEntity) list.get(0)).getUpdateTime();
    }

    public void deleteArticle(long articleId) {
        // Removes the stored article body in t_article only; list rows for the article are removed
        // separately with deleteArticleLists.
        this.db.delete(ArticleEntity.class, "article_id = ?", new String[]{String.valueOf(articleId)});
    }

    public void deleteArticleLists(long articleId) {
        // Removes the article from every category's cached list.
        this.db.delete(ArticleListEntity.class, "article_id = ?", new String[]{String.valueOf(articleId)});
    }

    /**
     * For each incoming read, deletes stored reads of the same article made on the same calendar
     * day, then inserts the whole batch, so history keeps one row per article per day. Two reads
     * of the same article and day inside one batch are both inserted. The elapsed milliseconds are
     * logged.
     */
    public void saveUserReads(List<UserReadEntity> entityList) {
        if (!CollectionUtils.isEmpty(entityList)) {
            long x = System.currentTimeMillis();
            for (UserReadEntity entity : entityList) {
                List<UserReadEntity> oldReadList = this.db.findList(UserReadEntity.class, SqlQuery.create("select * from t_user_read where article_id = ?", "" + entity.getArticleId()));
                if (!CollectionUtils.isEmpty(oldReadList)) {
                    for (UserReadEntity oldEntity : oldReadList) {
                        if (isSameDay(oldEntity.getReadTime(), entity.getReadTime())) {
                            this.db.deleteById(UserReadEntity.class, oldEntity.getId().longValue());
                        }
                    }
                }
            }
            this.db.insertAll(entityList);
            Logger.info("NewsDb", "save article list time used -- " + (System.currentTimeMillis() - x));
        }
    }

    /**
     * Issues one delete per id; null or empty input does nothing.
     */
    public void deleteUserReads(List<Long> ids) {
        if (!CollectionUtils.isEmpty(ids)) {
            for (Long id : ids) {
                this.db.delete(UserReadEntity.class, "_id=?", new String[]{String.valueOf(id)});
            }
        }
    }

    /** getUserReads, under the name the read-history page calls it by. */
    public List<UserReadEntity> getReads(int page) {
        return getUserReads(page);
    }

    /** deleteUserReads, under the name the read-history page calls it by. */
    public void deleteReads(List<Long> ids) {
        deleteUserReads(ids);
    }

    /** clearUserReads, under the name the read-history page calls it by. */
    public void deleteAllReads() {
        clearUserReads();
    }

    public List<UserReadEntity> getUserReads(int page) {
        // Ten rows per page, newest read first: page 0 covers rows 0 to 9 and page 2 uses offset
        // 20.
        return this.db.findList(UserReadEntity.class, SqlQuery.create("select * from t_user_read  order by read_time desc limit 10  offset " + page * 10, new String[0]));
    }

    public void clearUserReads() {
        this.db.delete(UserReadEntity.class, null, null);
    }

    /**
     * Deletes this category's id rows only when sharedCategory is set and the id is 50 or 27; the
     * return value says whether the delete was issued, not whether any rows existed.
     */
    public boolean clearArticleIdsForCategory(boolean sharedCategory, long categoryId) {
        if (sharedCategory && (categoryId == 50 || categoryId == 27)) {
            this.db.delete(ArticleIdEntity.class, "category_id = ?", new String[]{String.valueOf(categoryId)});
            return true;
        }
        return false;
    }

    /**
     * Replaces existing rows for the incoming ids in this category and inserts the batch. It then
     * deletes id rows whose local_time is more than 7 days old (604800000 ms), in every category,
     * and finally trims this category down to getMaxCount by removing rows with the oldest time.
     * Each pruned row also takes its t_article_list row with it through deleteArticleId.
     */
    public void saveArticleIds(List<ArticleIdEntity> entityList, long categoryId) {
        if (!CollectionUtils.isEmpty(entityList)) {
            PerfLogger logger = new PerfLogger("saveArticleIdEntity");
            logger.start();
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(entityList.get(0).articleId);
            int i = 1;
            while (i < entityList.size()) {
                sb.append(",").append(entityList.get(i).articleId);
                i++;
            }
            sb.append(")");
            this.db.delete(ArticleIdEntity.class, "article_id in " + sb.toString() + " and category_id = ?", new String[]{String.valueOf(categoryId)});
            this.db.insertAll(entityList);
            logger.log("插入的时间");
            // This age query has no category filter, so one save can prune stale ids from other
            // categories as well.
            List<ArticleIdEntity> entities = this.db.findList(ArticleIdEntity.class, SqlQuery.create("select * from t_article_id where local_time < ?", String.valueOf(System.currentTimeMillis() - 604800000)));
            if (CollectionUtils.isNotEmpty(entities)) {
                for (ArticleIdEntity entity : entities) {
                    deleteArticleId(entity);
                }
            }
            logger.log("查找超出日期的时间");
            int maxCount = getMaxCount(categoryId);
            Integer count = (Integer) this.db.queryValue(new CursorMapper<Integer>() {
                public Integer mapper(Cursor cursor) {
                    return Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id_number")));
                }
            }, SqlQuery.create("select count(_id) as id_number from t_article_id where category_id=?", String.valueOf(categoryId)));
            if (count != null) {
                // Example: 530 stored rows with a maximum of 500 gives deCount 30, so the 30 rows
                // with the smallest time are removed.
                int deCount = count.intValue() - maxCount;
                if (deCount > 0) {
                    List<ArticleIdEntity> oldList = this.db.findList(ArticleIdEntity.class, SqlQuery.create("select * from t_article_id where category_id = ? order by time asc limit " + deCount, String.valueOf(categoryId)));
                    if (CollectionUtils.isNotEmpty(oldList)) {
                        for (ArticleIdEntity oldEntity : oldList) {
                            deleteArticleId(oldEntity);
                        }
                    }
                }
            }
            logger.log("查找超出最大数量的时间");
        }
    }

    /**
     * Deletes the id row and the list row with the same article and category, so the cached list
     * does not keep an article whose id record is gone; the entity's id must be non-null.
     */
    public final void deleteArticleId(ArticleIdEntity articleIdEntity) {
        this.db.deleteById(ArticleIdEntity.class, articleIdEntity.getId().longValue());
        this.db.delete(ArticleListEntity.class, "article_id = ? and category_id = ?", new String[]{String.valueOf(articleIdEntity.articleId), String.valueOf(articleIdEntity.categoryId)});
    }

    public String getArticleIds(long categoryId) {
        // Comma-joined article ids in ascending time order, or an empty string when the category
        // has none.
        List<ArticleIdEntity> entityList = this.db.findList(ArticleIdEntity.class, SqlQuery.create("select * from t_article_id where category_id = ? order by time asc", String.valueOf(categoryId)));
        if (CollectionUtils.isEmpty(entityList)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(((ArticleIdEntity) entityList.get(0)).articleId);
        int i = 1;
        while (i < entityList.size()) {
            sb.append(",").append(((ArticleIdEntity) entityList.get(i)).articleId);
            i++;
        }
        return sb.toString();
    }

    public void updateArticleVotes(long articleId, int upCount, int downCount) {
        // Ignores a non-positive id or a negative count; the pending values on ArticleListFragment
        // are set only when at least one list row was actually updated.
        if (articleId > 0 && upCount >= 0 && downCount >= 0) {
            ContentValues values = new ContentValues();
            values.put("up_count", Integer.valueOf(upCount));
            values.put("down_count", Integer.valueOf(downCount));
            if (this.db.update(ArticleListEntity.class, values, "article_id=?", new String[]{String.valueOf(articleId)}) > 0) {
                ArticleListFragment.pendingArticleId = articleId;
                ArticleListFragment.pendingUpCount = upCount;
                ArticleListFragment.pendingDownCount = downCount;
            }
        }
    }

    public void updateCommentCount(long articleId, int count) {
        // The pending fields are set right away, while the two table writes are wrapped in a
        // Runnable and handed to execute, so they are not known to have happened when this method
        // returns.
        ArticleListFragment.pendingArticleId = articleId;
        ArticleListFragment.pendingCommentCount = count;
        CallalinConfig.execute(new Runnable() {
            public void run() {
                ContentValues values = new ContentValues();
                values.put("comment_count", Integer.valueOf(count));
                // The inner class reaches the Db through the static getDatabase accessor and
                // updates both t_article_list and t_article with the same count.
                NewsDatabase.getDatabase(NewsDatabase.this).update(ArticleListEntity.class, values, "article_id=?", new String[]{"" + articleId});
                NewsDatabase.getDatabase(NewsDatabase.this).update(ArticleEntity.class, values, "article_id=?", new String[]{"" + articleId});
            }
        });
    }

    /**
     * multipleChoice is written to the feeds column and pullToRefresh to the pull column, next to
     * banner.
     */
    public void updateCategoryFlags(long categoryId, boolean banner, boolean pullToRefresh, boolean multipleChoice) {
        ContentValues values = new ContentValues();
        values.put("banner", Boolean.valueOf(banner));
        values.put("pull", Boolean.valueOf(pullToRefresh));
        values.put("feeds", Boolean.valueOf(multipleChoice));
        this.db.update(CategoryEntity.class, values, "category_id=?", new String[]{String.valueOf(categoryId)});
    }

    public void deleteUserCollect(long articleId, int type) {
        // Also deletes rows of type 0, so a type-0 collect for this article is removed whichever
        // type is passed.
        this.db.delete(UserCollectIdEntity.class, "article_id=?" + " and ( type = ? or type = ? )", new String[]{String.valueOf(articleId), String.valueOf(type), String.valueOf(0)});
    }

    public void saveUserCollects(List<UserCollectIdEntity> entityList) {
        // Inserts with no duplicate check, so saving an article already collected adds another
        // row.
        this.db.insertAll(entityList);
    }

    public void saveUserCollect(UserCollectIdEntity entity) {
        this.db.insert(entity);
    }

    public boolean isCollected(long articleId, int type) {
        // A type-0 row counts as collected for any type asked about.
        return ((UserCollectIdEntity) this.db.findOne(UserCollectIdEntity.class, SqlQuery.create("select * from t_user_collect_id where article_id=?" + " and ( type = ? or type = ?)", String.valueOf(articleId), String.valueOf(type), String.valueOf(0)))) != null;
    }

    public List<UserCollectIdEntity> getUserCollects() {
        return this.db.findList(UserCollectIdEntity.class, SqlQuery.create("select * from t_user_collect_id", new String[0]));
    }

    public void clearCollects() {
        this.db.delete(UserCollectIdEntity.class, null, null);
    }

    public boolean hasCollects() {
        // A null count result is treated as no collects.
        Integer count = (Integer) this.db.queryValue(new CursorMapper<Integer>() {
            public Integer mapper(Cursor cursor) {
                return Integer.valueOf(cursor.getInt(cursor.getColumnIndex("collect_num")));
            }
        }, SqlQuery.create("select count(_id) as collect_num from t_user_collect_id", new String[0]));
        if (count == null) {
            return false;
        }
        if (count.intValue() > 0) {
            return true;
        }
        return false;
    }

    public void clearEvents() {
        // Deletes every row with a positive _id.
        this.db.delete(EventEntity.class, "_id>0", null);
    }

    public void saveEvent(EventEntity entity) {
        this.db.insert(entity);
    }

    public List<EventEntity> getEvents() {
        return this.db.findList(EventEntity.class, SqlQuery.create("select * from t_event", new String[0]));
    }

    /**
     * When the event is new or its eventNumber differs from the stored one, the row is replaced
     * and each ancestor's count goes up by one. When the number is unchanged, only the row itself
     * is replaced and the parents are left alone.
     */
    public void saveNotifyEvent(NotifyEventEntity newEntity) {
        NotifyEventEntity eventEntity = (NotifyEventEntity) this.db.findOne(NotifyEventEntity.class, SqlQuery.create("select * from t_notify_event where event_id = ?", newEntity.eventId));
        if (eventEntity == null) {
            saveNotifyEventWithParent(newEntity);
        } else if (eventEntity.eventNumber != newEntity.eventNumber) {
            saveNotifyEventWithParent(newEntity);
        } else {
            this.db.delete(NotifyEventEntity.class, "event_id = ?", new String[]{newEntity.eventId});
            this.db.insert(newEntity);
        }
    }

    /**
     * Replaces the row, then loads the parent, adds one to its eventNumber and recurses with it,
     * so child c under p under root bumps p and root by one each. Parent links must not form a
     * cycle, since the recursion has no stopping point other than an empty or missing parent.
     */
    public final void saveNotifyEventWithParent(NotifyEventEntity newEntity) {
        this.db.delete(NotifyEventEntity.class, "event_id = ?", new String[]{newEntity.eventId});
        this.db.insert(newEntity);
        if (!StringUtils.isEmpty(newEntity.parentEventId)) {
            NotifyEventEntity parentEntity = (NotifyEventEntity) this.db.findOne(NotifyEventEntity.class, SqlQuery.create("select * from t_notify_event where event_id = ?", newEntity.parentEventId));
            if (parentEntity != null) {
                parentEntity.eventNumber++;
                saveNotifyEventWithParent(parentEntity);
            }
        }
    }

    public void deleteZanRecord(long articleId) {
        // Removes the current app user's vote record for this article, if there is one.
        ZanCaiRecorderEntity oldEntity = (ZanCaiRecorderEntity) this.db.findOne(ZanCaiRecorderEntity.class, SqlQuery.create("select * from t_zan_cai_recorder where app_user=? and article_id=?", AppUserHelper.getAppUser(), Long.toString(articleId)));
        if (oldEntity != null) {
            this.db.deleteById(ZanCaiRecorderEntity.class, oldEntity.getId().longValue());
        }
    }

    public void deleteZanRecordByArticle(long articleId) {
        // Does the same as deleteZanRecord: finds the current user's record for the article and
        // deletes it by id.
        ZanCaiRecorderEntity oldEntity = (ZanCaiRecorderEntity) this.db.findOne(ZanCaiRecorderEntity.class, SqlQuery.create("select * from t_zan_cai_recorder where app_user=? and article_id=?", AppUserHelper.getAppUser(), Long.toString(articleId)));
        if (oldEntity != null) {
            this.db.deleteById(ZanCaiRecorderEntity.class, oldEntity.getId().longValue());
        }
    }

    public void saveZan(long articleId) {
        // Any earlier record for this user and article is dropped first, so a switch from cai to
        // zan leaves a single row with hasZan "true" and hasCai "false".
        ZanCaiRecorderEntity oldEntity = (ZanCaiRecorderEntity) this.db.findOne(ZanCaiRecorderEntity.class, SqlQuery.create("select * from t_zan_cai_recorder where app_user=? and article_id=?", AppUserHelper.getAppUser(), Long.toString(articleId)));
        if (oldEntity != null) {
            this.db.deleteById(ZanCaiRecorderEntity.class, oldEntity.getId().longValue());
        }
        ZanCaiRecorderEntity entity = new ZanCaiRecorderEntity();
        entity.appUser = AppUserHelper.getAppUser();
        entity.hasZan = Boolean.toString(true);
        entity.hasCai = Boolean.toString(false);
        entity.articleId = Long.toString(articleId);
        this.db.insert(entity);
    }

    public void saveCai(long articleId) {
        // Mirror of saveZan, leaving one row with hasCai "true" and hasZan "false".
        ZanCaiRecorderEntity oldEntity = (ZanCaiRecorderEntity) this.db.findOne(ZanCaiRecorderEntity.class, SqlQuery.create("select * from t_zan_cai_recorder where app_user=? and article_id=?", AppUserHelper.getAppUser(), Long.toString(articleId)));
        if (oldEntity != null) {
            this.db.deleteById(ZanCaiRecorderEntity.class, oldEntity.getId().longValue());
        }
        ZanCaiRecorderEntity entity = new ZanCaiRecorderEntity();
        entity.appUser = AppUserHelper.getAppUser();
        entity.hasZan = Boolean.toString(false);
        entity.hasCai = Boolean.toString(true);
        entity.articleId = Long.toString(articleId);
        this.db.insert(entity);
    }

    public boolean isZan(long articleId) {
        ZanCaiRecorderEntity entity = (ZanCaiRecorderEntity) this.db.findOne(ZanCaiRecorderEntity.class, SqlQuery.create("select * from t_zan_cai_recorder where app_user=? and article_id=?", AppUserHelper.getAppUser(), Long.toString(articleId)));
        // The flag is stored as text and parsed with Boolean.valueOf, so any value other than
        // "true", ignoring case, counts as not voted.
        if (entity == null || !Boolean.valueOf(entity.hasZan).booleanValue()) {
            return false;
        }
        return true;
    }

    public boolean isCai(long articleId) {
        ZanCaiRecorderEntity entity = (ZanCaiRecorderEntity) this.db.findOne(ZanCaiRecorderEntity.class, SqlQuery.create("select * from t_zan_cai_recorder where app_user=? and article_id=?", AppUserHelper.getAppUser(), Long.toString(articleId)));
        if (entity == null || !Boolean.valueOf(entity.hasCai).booleanValue()) {
            return false;
        }
        return true;
    }

    public void saveUserArticle(UserArticleEntity entity) {
        // Inserts only when no row has the same article id and action type, so repeats of the same
        // action are ignored.
        if (((UserArticleEntity) this.db.findOne(UserArticleEntity.class, SqlQuery.create("select * from t_user_article where article_id=?" + " and action_type=?", String.valueOf(entity.getArticleId()), String.valueOf(entity.getActionType())))) == null) {
            this.db.insert(entity);
        }
    }

    public boolean hasUserArticleAction(long articleId) {
        // Checks for action type 1 only.
        if (((UserArticleEntity) this.db.findOne(UserArticleEntity.class, SqlQuery.create("select * from t_user_article where article_id=?" + " and action_type=?", String.valueOf(articleId), String.valueOf(1)))) != null) {
            return true;
        }
        return false;
    }

    public void saveSubscribe(SubscribeEntity entity) {
        // Removes any row with the same object id and type first, so saving again replaces the
        // subscription instead of adding another row.
        deleteSubscribe(entity.objectId + "", entity.type.intValue());
        this.db.insert(entity);
    }

    public void deleteSubscribe(String objectId, int type) {
        this.db.delete(SubscribeEntity.class, "object_id = ? and type = ?", new String[]{objectId, String.valueOf(type)});
    }

    /**
     * Runs the change check before clearing the table, because after the clear the comparison
     * would always see an empty old list. An empty or null list leaves the stored subscriptions as
     * they are.
     */
    public void saveSubscribes(List<SubscribeEntity> list) {
        if (!CollectionUtils.isEmpty(list)) {
            boolean isUpdated = isSubscribeChanged(list);
            clearSubscribes();
            this.db.insertAll(list);
            if (isUpdated) {
                notifySubscribeEvent();
            }
        }
    }

    /**
     * Stores an event_subscribe counter of 1 under parent EVENT_HOME_PERSONAL through the
     * singleton, which bumps the parent when the event is new or its stored number was not 1. Both
     * ids are then notified on the UI thread.
     */
    public static void notifySubscribeEvent() {
        NotifyEventEntity notifyEventEntity = new NotifyEventEntity();
        notifyEventEntity.eventNumber = 1;
        notifyEventEntity.eventId = "event_subscribe";
        notifyEventEntity.parentEventId = "EVENT_HOME_PERSONAL";
        notifyEventEntity.time = System.currentTimeMillis();
        notifyEventEntity.status = "event_subscribe";
        getInstance().saveNotifyEvent(notifyEventEntity);
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventNotifier.getInstance().notifyEvent("event_subscribe");
                EventNotifier.getInstance().notifyEvent("EVENT_HOME_PERSONAL");
            }
        });
    }

    public void clearSubscribes() {
        this.db.delete(SubscribeEntity.class, null, null);
    }

    /**
     * Returns true when nothing is stored yet, or when some incoming entry matches a stored one on
     * object id and type but has a different lastUpdateTime. Entries added or dropped without such
     * a match don't count. Example: stored (7, type 1, time 100) and incoming (7, type 1, time
     * 200) returns true, while incoming (8, type 1, any time) alone returns false. Null fields
     * compare as 0.
     */
    public final boolean isSubscribeChanged(List<SubscribeEntity> newList) {
        List<SubscribeEntity> oldList = this.db.findList(SubscribeEntity.class, SqlQuery.create("select * from t_subscribe", new String[0]));
        if (CollectionUtils.isEmpty(oldList)) {
            return true;
        }
        for (int i = 0; i < newList.size(); i++) {
            SubscribeEntity newEntity = (SubscribeEntity) newList.get(i);
            boolean isSame = false;
            for (int j = 0; j < oldList.size(); j++) {
                SubscribeEntity oldEntity = (SubscribeEntity) oldList.get(j);
                if (longOrZero(newEntity.objectId) == longOrZero(oldEntity.objectId) && intOrZero(newEntity.type) == intOrZero(oldEntity.type) && longOrZero(newEntity.lastUpdateTime) != longOrZero(oldEntity.lastUpdateTime)) {
                    isSame = true;
                    break;
                }
            }
            if (isSame) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats a null Integer as 0, so a missing type matches a stored 0 in isSubscribeChanged.
     */
    public final int intOrZero(Integer value) {
        return value == null ? 0 : value.intValue();
    }

    public final long longOrZero(Long value) {
        return value == null ? 0 : value.longValue();
    }

    public List<SubscribeEntity> getSubscribes() {
        // Rows with subscribe_id 0 or below are left out.
        return this.db.findList(SubscribeEntity.class, SqlQuery.create("select * from t_subscribe where subscribe_id > 0", new String[0]));
    }

    public boolean isSubscribed(String objectId, int type) {
        SubscribeEntity entity = (SubscribeEntity) this.db.findOne(SubscribeEntity.class, SqlQuery.create("select * from t_subscribe where object_id = ? and type = ?", objectId, String.valueOf(type)));
        if (entity != null) {
            return true;
        }
        return false;
    }

    /**
     * The subscribed ids sent with a channel's list request. Subscriptions are kept for no
     * particular channel, so every channel sends all of them.
     */
    public String getSubscribeIds(long categoryId) {
        // The category id is ignored and all stored subscribe ids are returned.
        return getSubscribeIds();
    }

    /**
     * Comma-joined subscribe ids of rows with subscribe_id above 0, in the order findList returns
     * them, or an empty string when there are none.
     */
    public String getSubscribeIds() {
        List<SubscribeEntity> list = this.db.findList(SubscribeEntity.class, SqlQuery.create("select * from t_subscribe where subscribe_id > 0", new String[0]));
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(((SubscribeEntity) list.get(0)).subscribeId);
        int i = 1;
        while (i < list.size()) {
            sb.append(",").append(((SubscribeEntity) list.get(i)).subscribeId);
            i++;
        }
        return sb.toString();
    }

    public String getSubscribeObjectIds(int type) {
        // Comma-joined object ids above 0 for one type, or an empty string when none match.
        List<SubscribeEntity> list = this.db.findList(SubscribeEntity.class, SqlQuery.create("select * from t_subscribe where object_id > 0 and type = ?", String.valueOf(type)));
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(((SubscribeEntity) list.get(0)).objectId);
        int i = 1;
        while (i < list.size()) {
            sb.append(",").append(((SubscribeEntity) list.get(i)).objectId);
            i++;
        }
        return sb.toString();
    }

    /**
     * Keeps one badge per subscribeId by deleting any stored badge before inserting; a null badge
     * is ignored.
     */
    public void saveSubscribeBadge(SubscribeBadgeEntity badgeEntity) {
        if (badgeEntity != null) {
            SubscribeBadgeEntity oldBadge = (SubscribeBadgeEntity) this.db.findOne(SubscribeBadgeEntity.class, SqlQuery.create("select * from t_subscribe_badge where subscribe_id = ?", String.valueOf(badgeEntity.subscribeId)));
            if (oldBadge != null) {
                deleteSubscribeBadge(oldBadge.subscribeId);
            }
            this.db.insert(badgeEntity);
        }
    }

    public int deleteBadgeByObject(long objId) {
        // Returns the number of badge rows removed for this object id.
        return this.db.delete(SubscribeBadgeEntity.class, "object_id = ? ", new String[]{String.valueOf(objId)});
    }

    public void deleteSubscribeBadge(long subscribeId) {
        this.db.delete(SubscribeBadgeEntity.class, "subscribe_id = ? ", new String[]{String.valueOf(subscribeId)});
    }

    public List<SubscribeBadgeEntity> getSubscribeBadges() {
        return this.db.findList(SubscribeBadgeEntity.class, SqlQuery.create("select * from t_subscribe_badge where subscribe_id > 0", new String[0]));
    }

    /**
     * Moves a repeated keyword to the front by deleting its old row for this type and inserting a
     * fresh one with the current time; extra is stored as its decimal string. An empty keyword is
     * ignored.
     */
    public void saveSearchHistory(String keyword, long extra, int type) {
        if (!StringUtils.isEmpty(keyword)) {
            SearchHistoryEntity oldEntity = (SearchHistoryEntity) this.db.findOne(SearchHistoryEntity.class, SqlQuery.create("select * from t_search_history where text = ? and type = ?", keyword, String.valueOf(type)));
            if (oldEntity != null) {
                this.db.deleteById(SearchHistoryEntity.class, oldEntity.getId().longValue());
            }
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.text = keyword;
            entity.time = System.currentTimeMillis();
            entity.extra = extra + "";
            entity.type = type;
            this.db.insert(entity);
        }
    }

    /**
     * Same as saveSearchHistory except that extra is stored as the given string.
     */
    public void saveSearchHistoryWithExtra(String keyword, String extra, int type) {
        if (!StringUtils.isEmpty(keyword)) {
            SearchHistoryEntity oldEntity = (SearchHistoryEntity) this.db.findOne(SearchHistoryEntity.class, SqlQuery.create("select * from t_search_history where text = ? and type = ?", keyword, String.valueOf(type)));
            if (oldEntity != null) {
                this.db.deleteById(SearchHistoryEntity.class, oldEntity.getId().longValue());
            }
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.text = keyword;
            entity.time = System.currentTimeMillis();
            entity.extra = extra;
            entity.type = type;
            this.db.insert(entity);
        }
    }

    public List<SearchHistoryEntity> getSearchHistories(int type) {
        // Returns at most 10 rows for the type in descending _id order; since a repeated keyword
        // is re-inserted, it comes back near the front.
        return this.db.findList(SearchHistoryEntity.class, SqlQuery.create("select * from t_search_history where type = ? order by _id desc limit ?", String.valueOf(type), String.valueOf(10)));
    }

    public void deleteSearchHistories(int type) {
        this.db.delete(SearchHistoryEntity.class, "type = ?", new String[]{String.valueOf(type)});
    }

    public void replaceCache(CacheEntity cacheEntity) {
        // Keeps one cache row per cacheId and cacheType pair by deleting before inserting.
        deleteCache(cacheEntity.cacheId, cacheEntity.cacheType);
        this.db.insert(cacheEntity);
    }

    /** replaceCache, under the name the search api stores its hot cars by. */
    public void saveCache(CacheEntity cacheEntity) {
        replaceCache(cacheEntity);
    }

    public void deleteCache(long cacheId, int cacheType) {
        this.db.delete(CacheEntity.class, "cache_id = ? and cache_type = ?", new String[]{String.valueOf(cacheId), String.valueOf(cacheType)});
    }

    public CacheEntity getCache(long cacheId, int cacheType) {
        return (CacheEntity) this.db.findOne(CacheEntity.class, SqlQuery.create("select * from t_cache where cache_id = ? and cache_type = ?", String.valueOf(cacheId), String.valueOf(cacheType)));
    }

    public void replaceCacheByExtra(CacheEntity cacheEntity) {
        // Keyed by extra and cacheType instead of cacheId, so rows with the same extra and type
        // are replaced by this one.
        deleteCacheByExtra(cacheEntity.extra, cacheEntity.cacheType);
        this.db.insert(cacheEntity);
    }

    public void deleteCacheByExtra(String extra, int cacheType) {
        this.db.delete(CacheEntity.class, "extra = ? and cache_type = ?", new String[]{extra, String.valueOf(cacheType)});
    }

    public List<CacheEntity> getCachesByExtra(String extra) {
        // Returns rows of every cache type sharing this extra, highest _id first.
        return this.db.findList(CacheEntity.class, SqlQuery.create("select * from t_cache where extra = ? order by _id desc", extra));
    }

    /**
     * Returns true when at least one manual row with this name was deleted; non-manual rows with
     * the same name are kept.
     */
    public boolean deleteManualCategory(String categoryName) {
        boolean z = true;
        synchronized (this.dbLock) {
            if (this.db.delete(CategoryEntity.class, "category_name = ? and is_manual=1", new String[]{categoryName}) <= 0) {
                z = false;
            }
        }
        return z;
    }

    /**
     * Null is ignored; otherwise the entity is written with updateEntity.
     */
    public void deleteIdEntity(IdEntity entity) {
        if (entity != null) {
            this.db.updateEntity(entity);
        }
    }

    /**
     * Compares only ids and names, ignoring flags, icons, mine and sort. An empty incoming list
     * means no change; an empty stored list or a different size means a change. Both lists are
     * sorted in place by id, and an empty incoming name counts as a change.
     */
    public final boolean isCategoryIdentityChanged(List<CategoryEntity> categoryList, List<CategoryEntity> oldList) {
        if (CollectionUtils.isEmpty(categoryList)) {
            return false;
        }
        if (CollectionUtils.isEmpty(oldList)) {
            return true;
        }
        if (oldList.size() != categoryList.size()) {
            return true;
        }
        Comparator<CategoryEntity> comparator = new Comparator<CategoryEntity>() {
            @Override
            public int compare(CategoryEntity t1, CategoryEntity t2) {
                return (int) (t1.categoryId - t2.categoryId);
            }
        };
        Collections.sort(categoryList, comparator);
        Collections.sort(oldList, comparator);
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryEntity categoryEntity1 = (CategoryEntity) categoryList.get(i);
            CategoryEntity categoryEntity2 = (CategoryEntity) oldList.get(i);
            if (categoryEntity1.getCategoryId() != categoryEntity2.getCategoryId() || !StringUtils.isNotEmpty(categoryEntity1.getCategoryName()) || !categoryEntity1.getCategoryName().equals(categoryEntity2.getCategoryName())) {
                return true;
            }
        }
        return false;
    }

    public int getEventCount() {
        Integer count = (Integer) this.db.queryValue(new CursorMapper<Integer>() {
            public Integer mapper(Cursor cursor) {
                return Integer.valueOf(cursor.getInt(cursor.getColumnIndex("eventCount")));
            }
        }, SqlQuery.create("select count(_id) as eventCount from t_event", new String[0]));
        // A null count from queryValue is returned as 0.
        if (count == null) {
            return 0;
        }
        return count.intValue();
    }

    /**
     * Lowers the stored counter by one, notifies its id on the UI thread, then repeats for the
     * parent chain. It stops at a missing or empty id, a counter already at 0, an empty parent or
     * a row that is its own parent.
     */
    public void decreaseEventNumber(String eventId) {
        if (!StringUtils.isEmpty(eventId)) {
            final NotifyEventEntity eventEntity = (NotifyEventEntity) this.db.findOne(NotifyEventEntity.class, SqlQuery.create("select * from t_notify_event where event_id = ?", eventId));
            if (eventEntity != null && eventEntity.eventNumber > 0) {
                eventEntity.eventNumber = Math.max(0, eventEntity.eventNumber - 1);
                this.db.updateEntity(eventEntity);
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventNotifier.getInstance().notifyEvent(eventEntity.eventId);
                    }
                });
                if (StringUtils.isEmpty(eventEntity.parentEventId) || eventId.equals(eventEntity.parentEventId)) {
                    return;
                }
                // The parent is decremented first and then posted again here, so it gets a
                // notification even when its own counter was already 0 and the recursive call
                // changed nothing.
                decreaseEventNumber(eventEntity.parentEventId);
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventNotifier.getInstance().notifyEvent(eventEntity.parentEventId);
                    }
                });
            }
        }
    }

    /**
     * Formats both times as yyyy-MM-dd in the default time zone with a new formatter each call, so
     * no SimpleDateFormat is shared between threads; 23:59 and 00:01 on the next day count as
     * different days.
     */
    public final boolean isSameDay(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(Long.valueOf(time1));
        String str2 = sdf.format(Long.valueOf(time2));
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        return str.equals(str2);
    }

    /**
     * Lets the anonymous Runnable in updateCommentCount reach the db field of a given instance.
     */
    public static Db getDatabase(NewsDatabase newsDatabase) {
        return newsDatabase.db;
    }
}
