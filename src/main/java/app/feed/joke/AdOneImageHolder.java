/*
 * Binds a single-image ad row. It shows the ad label and handles ad tracking for handler-carrying
 * tags. It then sizes the right image and title container from the inherited headerRoot and
 * footerRoot values. Finally it loads the cover image, or images[0] when the cover is empty.
 */
package app.feed.joke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

public class AdOneImageHolder extends ImageItemHolder {

    public final TextView adLabel;

    public final ImageView rightImage;
    public View titleContainer;

    public AdOneImageHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
        adLabel = view.findViewById(R.id.tv_ad_label);
        rightImage = view.findViewById(R.id.item_list_news_right_image);
        titleContainer = view.findViewById(R.id.item_title_container);
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        adLabel.setVisibility(View.VISIBLE);

        // Only an AdItemHandler in entity.tag gets handler.fireViewStatistic() and has the label bound through
        // DimensionUtils. Any other tag leaves the label text as it was.
        if (entity.tag != null && entity.tag instanceof AdItemHandler) {
            AdItemHandler handler = (AdItemHandler) entity.tag;
            handler.fireViewStatistic();
            DimensionUtils.bindAdView(handler, adLabel);
        }

        rightImage.setVisibility(View.VISIBLE);
        // headerRoot is used as the image width and footerRoot as its height. The title container
        // gets that same footerRoot height, so both columns match.
        setSize(rightImage, headerRoot, footerRoot);
        setHeight(titleContainer, footerRoot);

        // The cover image wins over images[0]. With neither, nothing is loaded and the ImageView
        // keeps whatever drawable it already had.
        if (StringUtils.isNotEmpty(entity.getCoverImage())) {
            ImageLoader.display(entity.getCoverImage(), rightImage, ImageLoader.optionsWithoutError(headerRoot));
        } else {
            if (entity.images != null && entity.images.length > 0) {
                ImageLoader.display(entity.images[0], rightImage, ImageLoader.optionsWithoutError(headerRoot));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_ad_1_image;
    }
}
