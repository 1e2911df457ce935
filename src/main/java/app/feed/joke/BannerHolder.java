/*
 * Binds a banner row that shows sourceUrls[0] as a wide image with an optional picture count. The
 * width comes from the image's measured width. If that is not positive, it falls back to the
 * inherited viewAllView value, then to screen width minus twice the list side padding. The height
 * is that width times the server-given aspect ratio. With no source URLs, the image and count are
 * hidden.
 */
package app.feed.joke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.core.util.ScreenUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class BannerHolder extends ImageItemHolder {

    public ImageView bannerImage;
    public TextView countText;

    public BannerHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
        bannerImage = view.findViewById(R.id.item_list_news_banner);
        countText = view.findViewById(R.id.albums_image_count);
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        if (entity.sourceUrls != null && entity.sourceUrls.length > 0) {
            bannerImage.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);

            // getMeasuredWidth is 0 until the view has been measured, and the two checks below
            // cover that case.
            bannerImage.getLayoutParams().width = bannerImage.getMeasuredWidth();
            if (bannerImage.getLayoutParams().width <= 0) {
                bannerImage.getLayoutParams().width = viewAllView;
            }
            if (bannerImage.getLayoutParams().width <= 0) {
                bannerImage.getLayoutParams().width = ScreenUtils.getScreenWidth(CallalinConfig.getContext())
                        - CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding) * 2;
            }

            // The ratio defaults to 0, so without a positive bindResource.aspectRatio the height
            // works out to 0. With width 1000 and ratio 0.5, the height is (int)(500 + 0.5) = 500.
            double aspectRatio = 0;
            if (entity.bindResource != null) {
                if (entity.bindResource.aspectRatio > 0) {
                    aspectRatio = entity.bindResource.aspectRatio;
                }
            }
            bannerImage.getLayoutParams().height = (int) (bannerImage.getLayoutParams().width * aspectRatio + 0.5);
            ImageLoader.display(entity.sourceUrls[0], bannerImage, ImageLoader.optionsWithoutError(viewAllView));

            // Type 4 entities carry their picture count as text in content, so "12" shows as
            // "12图". Any other type, or a parse failure, makes the count INVISIBLE, which keeps
            // its space.
            String originImageCount = entity.getContent();
            try {
                if (entity.getType() == 4) {
                    int imageCount = Integer.parseInt(originImageCount);
                    countText.setText(imageCount + "图");
                } else {
                    countText.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                countText.setVisibility(View.INVISIBLE);
            }
        } else {
            bannerImage.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_banner;
    }
}
