/*
 * Reads the stored category list with getCategories(3) on CallalinConfig's executor
 * (startCategoryLoading) and hands it to an AutoSortDialogTask posted through ToastUtils.post.
 */
package cn.callalin.android.qichetoutiao.lib.home;

import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;

import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;

import java.util.List;

public class CategoryLoader implements Runnable {
    public final NewsHomePageFragment fragment;

    public CategoryLoader(NewsHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List<CategoryEntity> list = NewsDatabase.getInstance().getCategories(3);
        ToastUtils.post(new AutoSortDialogTask(this, list));
    }
}
