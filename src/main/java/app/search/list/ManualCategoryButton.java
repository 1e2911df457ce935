/*
 * Binds a TextView to whether one named manual category is stored, letting it add or remove that
 * category. Database reads and writes run through CallalinConfig.execute, and their results come
 * back through ToastUtils.runOnUiThread, where the button text and click listener are refreshed.
 * Each new instance registers itself in a static map keyed by mode, and a later instance with the
 * same mode replaces the earlier entry. After a change, broadcastChange re-queries the other live
 * buttons and sends a local broadcast.
 */
package app.search.list;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.article.api.RecommendWordApi;
import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/移除人工频道的按钮
 */
public class ManualCategoryButton {

    /**
     * Last stored state shown on the button. Only updateState sets it.
     */
    public boolean selected;
    public final TextView button;
    public final String categoryName;
    public final String statName;

    /**
     * MODE_SEARCH_RESULT gets a label with a leading plus sign; the mode is also the key of this
     * instance in sInstances.
     */
    public final int mode;
    /**
     * Chooses which broadcast action broadcastChange sends.
     */
    public final boolean addMode;

    public static final int MODE_SEARCH_RESULT = 2;

    /**
     * Holds one soft reference per mode, so broadcastChange reaches at most one button per mode.
     * Entries are only overwritten here, never removed, and the collector may clear their targets.
     */
    public static Map<Integer, SoftReference<ManualCategoryButton>> sInstances = new HashMap<>();

    public ManualCategoryButton(TextView button, String categoryName, String statName, int mode, boolean addMode) {
        this.button = button;
        this.categoryName = categoryName;
        this.statName = statName;

        this.addMode = addMode;
        this.mode = mode;

        // Starts the asynchronous state lookup; the button stays disabled until the result
        // arrives.
        queryFavorite();

        sInstances.put(mode, new SoftReference<>(this));
    }

    /**
     * Disables the button, checks the database off the UI thread, then passes the result to
     * updateState on the UI thread, which enables the button again. With a null button nothing is
     * queried.
     */
    public final void queryFavorite() {
        if (this.button == null) {
            return;
        }
        this.button.setEnabled(false);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final boolean hasManualCategory = NewsDatabase.getInstance().hasManualCategory(categoryName);
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateState(hasManualCategory);
                    }
                });
            }
        });
    }

    /**
     * Deletes the category off the UI thread, then re-queries this button and broadcasts with -1,
     * so no category id extra is attached.
     */
    public final void removeCategory() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                NewsDatabase.getInstance().deleteManualCategory(categoryName);
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        queryFavorite();
                        broadcastChange(-1);
                        if (button != null) {
                            ToastUtils.show("移除频道成功");
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the category name to RecommendWordApi; addCategory calls it on its background thread
     * after storing a new entry.
     */
    public final void openCategory() {
        new RecommendWordApi().createRecommendWord(categoryName);
    }

    public final void updateState(boolean selected) {
        if (this.button == null) {
            return;
        }
        this.selected = selected;
        this.button.setEnabled(true);
        if (this.selected) {
            this.button.setText("移除频道");
        } else {
            if (this.mode == MODE_SEARCH_RESULT) {
                this.button.setText("+ 添加频道");
            } else {
                this.button.setText("添加频道");
            }
        }
        // The listener is replaced on every update, and the selected it reads is the parameter
        // captured by this call, not the field at click time.
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected) {
                    removeCategory();
                } else {
                    EventUtil.onEvent(statName);

                    // 添加人工频道
                    addCategory();
                }
            }
        });
    }

    /**
     * Runs entirely off the UI thread and does nothing if the category already exists. The new
     * entry gets a slot in the stored order, every category at or above that slot moves up by one,
     * and the whole list is written back.
     */
    public void addCategory() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                if (!NewsDatabase.getInstance().hasManualCategory(categoryName)) {
                    final long categoryId = newManualCategoryId();
                    CategoryEntity categoryEntity = new CategoryEntity();
                    categoryEntity.isManual = true;
                    categoryEntity.categoryName = categoryName;
                    categoryEntity.categoryId = categoryId;
                    categoryEntity.isDefault = true;
                    categoryEntity.mine = 1;
                    categoryEntity.sort = 6;
                    List<CategoryEntity> channels = NewsDatabase.getInstance().getAllCategories();
                    // When no categories are stored, the new entry is written on its own.
                    if (CollectionUtils.isNotEmpty(channels)) {
                        // With six or more categories, the new entry takes the sort of the sixth
                        // one. For example, if the sixth has sort 6, the new entry gets 6 and the
                        // former 6, 7 and 8 become 7, 8 and 9.
                        if (channels.size() >= 6) {
                            CategoryEntity lastItem = channels.get(5);
                            categoryEntity.sort = lastItem.sort;
                        } else {
                            // With fewer than six, the slot stays 6 unless the first category's
                            // sort is zero or below, in which case it becomes 4.
                            if (channels.get(0).sort.intValue() <= 0) {
                                categoryEntity.sort = 4;
                            }
                        }

                        // Runs before the new entry joins the list, so the entry itself is never
                        // shifted.
                        for (CategoryEntity category : channels) {
                            if (category.sort.intValue() >= categoryEntity.sort.intValue()) {
                                category.sort = category.sort.intValue() + 1;
                            }
                        }
                        channels.add(categoryEntity);
                        NewsDatabase.getInstance().replaceCategories(channels);
                    } else {
                        List<CategoryEntity> single = new ArrayList<>();
                        single.add(categoryEntity);
                        NewsDatabase.getInstance().replaceCategories(single);
                    }

                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queryFavorite();
                            broadcastChange(categoryId);
                            if (button != null) {
                                ToastUtils.show("添加频道成功");
                            }
                        }
                    });

                    // Runs on the background thread right after the UI work is posted, so it may
                    // finish before that work runs.
                    openCategory();
                }
            }
        });
    }

    /**
     * Refreshes every other live registered button, then sends one local broadcast whose action
     * depends on addMode. The id extra is attached only for a positive id.
     */
    public final void broadcastChange(long categoryId) {
        if (CollectionUtils.isNotEmpty(sInstances)) {
            for (Map.Entry<Integer, SoftReference<ManualCategoryButton>> entry : sInstances.entrySet()) {
                SoftReference<ManualCategoryButton> softRef = entry.getValue();
                if (softRef != null && softRef.get() != null) {
                    ManualCategoryButton manualCategoryButton = softRef.get();
                    // This instance is skipped because both callers re-query it just before
                    // broadcasting.
                    if (manualCategoryButton != this) {
                        manualCategoryButton.queryFavorite();
                    }
                }
            }
        }

        Intent intent;
        if (this.addMode) {
            intent = new Intent();
            intent.setAction("cn.callalin.android.qichetoutiao.add_manual_category");
            if (categoryId > 0) {
                intent.putExtra("add_category_id", categoryId);
            }
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
        } else {
            intent = new Intent();
            intent.setAction("cn.callalin.android.qichetoutiao.change.category.data");
            if (categoryId > 0) {
                intent.putExtra("clicked_category_id", categoryId);
            }
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
        }
    }

    // 生成新的人工频道id
    public static long newManualCategoryId() {
        // Reads the last id, raises it to at least 1000000, adds 10 and stores the result before
        // returning it. The first id is therefore 1000010 and the next 1000020.
        long maxId = UserConfig.getLong("__manual_category_id");
        if (maxId < 1000000) {
            maxId = 1000000; // 最小的id值
        }
        maxId += 10;
        UserConfig.putLong("__manual_category_id", maxId);

        return maxId;
    }
}
