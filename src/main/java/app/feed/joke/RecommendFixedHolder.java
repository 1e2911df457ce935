/*
 * Binds a fixed recommendation slot that shows the first item of entity.dataList in a single child
 * view, inflated on first use and reused afterwards. It fills the cover, title and optional
 * summary and wires the navigation click. It copies the footer's visibility onto the bottom line
 * and adjusts the title's bottom margin to the summary. A positive duration shows a formatted
 * video length; otherwise type 4 items may show a picture count.
 */
package app.feed.joke;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.FixedPositionHolder;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.saturn.owners.widget.ScaleImageView;

/**
 * 固定推荐位的 item holder
 */
public class RecommendFixedHolder extends FixedPositionHolder {

    public RecommendFixedHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
    }

    @Override public void bindContent(ArticleListEntity entity, ViewGroup parent) {
        View view;
        // Only child 0 is used, and it is expected to be the toutiao__fixed_type_2 view inflated
        // below.
        if (parent.getChildCount() > 0) {
            view = parent.getChildAt(0);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(R.layout.toutiao__fixed_type_2, parent, false);
            parent.addView(view);
        }

        // An empty dataList hides the view but keeps it in the parent, so later binds reuse it.
        if (CollectionUtils.isEmpty(entity.dataList)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

            ArticleListEntity recommend = entity.dataList.get(0);
            ScaleImageView imgCover = view.findViewById(R.id.img_cover);
            TextView tvRecommendNewsTitle = view.findViewById(R.id.tv_recommend_news_title);
            TextView tvRecommendNewsDesc = view.findViewById(R.id.tv_recommend_news_desc);
            View bottomLine = view.findViewById(R.id.bottom_line);

            //时长
            TextView videoDuration = view.findViewById(R.id.video_duration);
            //图片个数
            TextView imageCount = view.findViewById(R.id.image_count);

            String coverUrl;
            // Uses sourceUrls[0] when present, else the cover image, with no further fallback.
            if (recommend.sourceUrls != null && recommend.sourceUrls.length > 0) {
                coverUrl = recommend.sourceUrls[0];
            } else {
                coverUrl = recommend.getCoverImage();
            }

            ImageLoader.display(coverUrl, imgCover);
            tvRecommendNewsTitle.setText(recommend.getTitle());

            if (StringUtils.isEmpty(recommend.summary)) {
                tvRecommendNewsDesc.setVisibility(View.GONE);
            } else {
                tvRecommendNewsDesc.setVisibility(View.VISIBLE);
                tvRecommendNewsDesc.setText(recommend.summary);
            }

            bindNavigateOnClick(view, recommend);
            // Copying footerRoot's visibility makes the line show exactly when the footer does.
            bottomLine.setVisibility(footerRoot.getVisibility());

            // The cast requires the title's layout params to be MarginLayoutParams, or a
            // ClassCastException is thrown.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvRecommendNewsTitle.getLayoutParams();
            if (layoutParams != null) {
                if (tvRecommendNewsDesc.getVisibility() == View.VISIBLE) {
                    layoutParams.bottomMargin = DimensionUtils.dp2px(4);
                } else {
                    layoutParams.bottomMargin = DimensionUtils.dp2px(10);
                }
            }

            // Duration takes precedence. Otherwise both badges start INVISIBLE, and the count
            // shows only for type 4 with non-empty content, trimmed before "图" is added, so " 8 "
            // shows "8图".
            if (recommend.getDuration() > 0) {
                videoDuration.setVisibility(View.VISIBLE);
                imageCount.setVisibility(View.INVISIBLE);
                videoDuration.setText(DimensionUtils.formatDuration(recommend.getDuration()));
            } else {
                videoDuration.setVisibility(View.INVISIBLE);
                imageCount.setVisibility(View.INVISIBLE);
                if (recommend.getType() == 4) {
                    if (StringUtils.isEmpty(recommend.getContent())) {
                        imageCount.setVisibility(View.INVISIBLE);
                    } else {
                        imageCount.setText(recommend.getContent().trim() + "图");
                        imageCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
