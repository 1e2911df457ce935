/*
 * Binds a three-image ad row. After the label and ad tracking, it sizes three image views to the
 * inherited headerRoot width with wrap-content height. It then loads up to the first three URLs of
 * entity.images. Each view is tagged with its URL before loading. A shared AdImageSizeListener
 * checks that tag on completion and, if it still matches, sets the view's height so the bitmap
 * keeps its proportions at the card width.
 */
package app.feed.joke;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.common.DimensionUtils;
import app.common.ViewFinder;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

public class AdThreeImageHolder extends ImageItemHolder {

    public final TextView adLabel;

    public AdThreeImageHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
        adLabel = view.findViewById(R.id.tv_ad_label);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_3_ad_image;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        adLabel.setVisibility(View.VISIBLE);

        // Only an AdItemHandler in entity.tag gets handler.fireViewStatistic() and has the label bound through
        // DimensionUtils.
        if (entity.tag != null && entity.tag instanceof AdItemHandler) {
            AdItemHandler handler = (AdItemHandler) entity.tag;
            handler.fireViewStatistic();
            DimensionUtils.bindAdView(handler, adLabel);
        }

        // The three image views are looked up through ViewFinder on every bind rather than kept in
        // fields.
        ImageView image1 = (ImageView) ViewFinder.find(view, R.id.item_list_news_image1);
        ImageView image2 = (ImageView) ViewFinder.find(view, R.id.item_list_news_image2);
        ImageView image3 = (ImageView) ViewFinder.find(view, R.id.item_list_news_image3);
        setSize(image1, headerRoot, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setSize(image2, headerRoot, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setSize(image3, headerRoot, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (entity.images != null) {
            AdImageSizeListener adImageSizeListener = new AdImageSizeListener();
            final ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
            displayOptions.setWidth(-1);
            displayOptions.setHeight(-1);
            // Views beyond the number of URLs are not touched. With only two images, image3 keeps
            // its earlier tag and picture.
            if (entity.images.length > 0) {
                // The tag is set before display so the listener can tell whether this view has
                // since been bound to a different URL.
                image1.setTag(entity.images[0]);
                ImageLoader.display(entity.images[0], image1, displayOptions, adImageSizeListener,null);
            }
            if (entity.images.length > 1) {
                image2.setTag(entity.images[1]);
                ImageLoader.display(entity.images[1], image2, displayOptions, adImageSizeListener,null);
            }
            if (entity.images.length > 2) {
                image3.setTag(entity.images[2]);
                ImageLoader.display(entity.images[2], image3, displayOptions, adImageSizeListener,null);
            }
        }
    }


    /**
     * The listener holds no fields, so one instance can serve all three image views of a bind.
     */
    public class AdImageSizeListener implements ImageLoader.LoadingListener<Bitmap> {
        @Override
        public void onLoadingStarted(String imageUrl, View view) {

        }

        /**
         * 根据返回的图片的宽高，计算目标 View 的尺寸，保证图片不被挤压
         *
         * @param imageUrl 图片的 URL
         * @param view 目标 View
         * @param loadedImage 已加载的图片
         */
        @Override public boolean onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
            // A result whose URL no longer matches the view's tag is stale, and the height is left
            // unchanged.
            if (!imageUrl.equals(view.getTag())) {
                return false;
            }
            if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                // Height = card width × bitmap height / bitmap width. For example, card width 300
                // and a 600×400 bitmap give 300 × 400 / 600 = 200. The multiplication happens
                // first in int arithmetic.
                view.getLayoutParams().height = getCardWidth(AdThreeImageHolder.this) * loadedImage.getHeight() / loadedImage.getWidth();
            }
            return false;
        }

        @Override
        public boolean onLoadingFailed(String imageUrl, View view, Throwable failCause) {
            return false;
        }
    }
    /**
     * Returns the inherited headerRoot value, which this class uses as the card width for scaling.
     */
    public static int getCardWidth(AdThreeImageHolder card) {
        return card.headerRoot;
    }
}
