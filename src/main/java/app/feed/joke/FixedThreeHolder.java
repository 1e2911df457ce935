/*
 * Fills a fixed-position block with up to five items from entity.dataList, reusing the parent's
 * existing children where it can. The first item uses a header layout filled by bindFixedItem. The
 * rest use OneImageTwoLinesHolder views whose holder is stored in the view's tag. Each child gets
 * a navigation click for its item, and children beyond the data size are removed afterwards.
 */
package app.feed.joke;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;
import news.list.holder.FixedPositionHolder;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class FixedThreeHolder extends FixedPositionHolder {

    public FixedThreeHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
    }

    @Override
    public void bindContent(ArticleListEntity entity, ViewGroup parent) {
        int size = 5;
        int childCount = parent.getChildCount();
        int i = 0;
        // Child 0 must be the header view, and each later child must carry its holder under
        // toutiao__view_holder_id as created here, or the cast below fails.
        while (i < size && i < entity.dataList.size()) {
            View v;
            if (i < childCount) {
                v = parent.getChildAt(i);
            } else {
                v = null;
            }
            if (v == null) {
                if (i == 0) {
                    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                    v = layoutInflater.inflate(R.layout.toutiao__fixed_type_3_header, parent, false);
                } else {
                    BaseArticleHolder holder = new OneImageTwoLinesHolder(parent, config);
                    v = holder.getView();
                    v.setTag(R.id.toutiao__view_holder_id, holder);
                }
                parent.addView(v, i);
            }

            ArticleListEntity item = entity.dataList.get(i);
            if (i == 0) {
                bindFixedItem(item, v);
            } else {
                OneImageTwoLinesHolder holder = (OneImageTwoLinesHolder) v.getTag(R.id.toutiao__view_holder_id);
                holder.bind(item);
            }
            bindNavigateOnClick(v, item);

            i++;
        }
        // Trims from the end. With 7 children and 3 items, j runs 6, 5, 4, 3 and removes each. The
        // bound is the data size, not the cap of five.
        for (int j = parent.getChildCount() - 1; j > entity.dataList.size() - 1; j--) {
            View childAt = parent.getChildAt(j);
            if (childAt != null) {
                parent.removeView(childAt);
            }
        }
    }

    /**
     * Picks sourceUrls[0] when that array is non-empty, otherwise the cover image. If the chosen
     * string is empty, it uses images[0] instead. When all are missing, an empty or null URL
     * reaches ImageLoader.
     */
    public final void bindFixedItem(ArticleListEntity recommend, View v) {
        ImageView imgCover = v.findViewById(R.id.img_cover);

        TextView tvRecommendNewsTitle = v.findViewById(R.id.title);
        tvRecommendNewsTitle.setText(recommend.getTitle());

        String coverUrl;
        if (recommend.sourceUrls != null && recommend.sourceUrls.length > 0) {
            coverUrl = recommend.sourceUrls[0];
        } else {
            coverUrl = recommend.getCoverImage();
        }
        if (StringUtils.isEmpty(coverUrl)) {
            if (recommend.images != null && recommend.images.length > 0) {
                coverUrl = recommend.images[0];
            }
        }
        ImageLoader.display(coverUrl, imgCover);
    }
}
