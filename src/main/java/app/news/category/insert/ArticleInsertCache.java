package app.news.category.insert;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries that inserting put into one list view's articles (ads, spread articles, cards), so the
 * next insert pass moves them to their positions again instead of adding them twice. One per view;
 * cleared when the view goes.
 */
public class ArticleInsertCache {
    public final List<ArticleListEntity> inserted = new ArrayList<>();

    public void clear() {
        inserted.clear();
    }
}
