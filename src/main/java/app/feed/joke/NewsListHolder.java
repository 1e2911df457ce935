/*
 * Fills a fixed-position block with up to five OneImageTwoLinesHolder rows for entity.dataList,
 * reusing children already in the parent. New rows store their holder in the view tag so later
 * binds can find it. Each row is bound and given a navigation click, and surplus children are
 * removed at the end.
 */
package app.feed.joke;

import android.view.View;
import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;
import news.list.holder.FixedPositionHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class NewsListHolder extends FixedPositionHolder {

    public NewsListHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
    }

    @Override
    public void bindContent(ArticleListEntity entity, ViewGroup parent) {
        int size = 5;
        int childCount = parent.getChildCount();
        int i = 0;
        while (i < size && i < entity.dataList.size()) {
            View v;
            if (i < childCount) {
                v = parent.getChildAt(i);
            } else {
                v = null;
            }
            // An existing child must carry a OneImageTwoLinesHolder under toutiao__view_holder_id,
            // or the cast below fails.
            if (v == null) {
                BaseArticleHolder holder = new OneImageTwoLinesHolder(parent, config);
                v = holder.getView();
                v.setTag(R.id.toutiao__view_holder_id, holder);
                parent.addView(v, i);
            }

            OneImageTwoLinesHolder holder = (OneImageTwoLinesHolder) v.getTag(R.id.toutiao__view_holder_id);
            ArticleListEntity item = entity.dataList.get(i);
            holder.bind(item);
            bindNavigateOnClick(v, item);
            i++;
        }
        // Removes children from the last one down to index dataList.size(). With an empty list,
        // every child goes.
        for (int j = parent.getChildCount() - 1; j > entity.dataList.size() - 1; j--) {
            View childAt = parent.getChildAt(j);
            if (childAt != null) {
                parent.removeView(childAt);
            }
        }
    }

}
