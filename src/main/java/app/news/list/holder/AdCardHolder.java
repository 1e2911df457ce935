/*
 * Binds one full-width card in the news list. The entity is either an advert, whose AdItemHandler
 * is carried in the entity's tag, or an ordinary article shown as a large image card. The
 * constructor inflates the layout, caches its child views and fills the shared static cardWidth
 * once. bindData then sizes the image from that width and the image's proportions before loading
 * it through ImageLoader. jumpToArticle is a static helper that opens an article through
 * OpenWithToutiaoManager with the application context from CallalinConfig.
 */
package app.news.list.holder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

public class AdCardHolder extends BaseArticleHolder {
    public ImageView imageView;
    public TextView titleView;
    public View videoView;
    public View imageContainer;
    public TextView suffixView;

    /**
     * Shared by every instance. Only a constructor that finds it non-positive computes it; later
     * holders reuse the value without rereading the display metrics.
     */
    public static int cardWidth = -1;

    public AdCardHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.toutiao__item_list_news_type_beauty_bind, parent, false));

        this.imageView = itemView.findViewById(R.id.image);
        this.titleView = itemView.findViewById(R.id.title);
        this.videoView = itemView.findViewById(R.id.video);
        this.imageContainer = itemView.findViewById(R.id.image_container);
        this.suffixView = itemView.findViewById(R.id.suffix_txt);

        if (cardWidth <= 0) {
            // Screen width minus 6dp; for example, a 1080px wide screen at density 3 gives 1080 -
            // 18 = 1062.
            cardWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(6.0F);
        }
    }

    @Override
    public void bindData(ArticleListEntity articleListEntity) {
        if (articleListEntity.tag instanceof AdItemHandler) {
            AdItemHandler adItem = (AdItemHandler) articleListEntity.tag;
            // Called on every bind, so a holder that is bound to the same ad again reports it
            // again.
            adItem.onShow();
            videoView.setVisibility(View.INVISIBLE);
            titleView.setText(articleListEntity.getTitle());
            DimensionUtils.bindAdSuffix(adItem, suffixView);

            if (CollectionUtils.isNotEmpty(adItem.getImages())) {
                // Only the first image is shown; with no images the image and container sizes are
                // not touched here.
                AdItemImages adItemImages = adItem.getImages().get(0);

                imageView.getLayoutParams().width = cardWidth;
                // The container wraps whatever height the image gets, so only the image's own
                // height needs setting.
                imageContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                if (adItemImages.getWidth() > 0 && adItemImages.getHeight() > 0) {
                    // Keeps the image's aspect ratio in integer arithmetic; with cardWidth 1062
                    // and a 600x400 image the height is 1062 * 400 / 600 = 708.
                    imageView.getLayoutParams().height = cardWidth * adItemImages.getHeight() / adItemImages.getWidth();
                    ImageLoader.display(adItemImages.getImage(), imageView);
                } else {
                    // Unknown dimensions start at a 2:1 placeholder (1062 gives 531). The listener
                    // corrects the height from the decoded bitmap once it arrives.
                    imageView.getLayoutParams().height = cardWidth / 2;
                    ImageLoader.display(adItemImages.getImage(), imageView, ImageLoader.optionsAsBitmap(true), new ImageLoader.LoadingListener<Bitmap>() {
                        @Override
                        public void onLoadingStarted(String uri, View view) {

                        }

                        @Override
                        public boolean onLoadingFailed(String imageUri, View view, Throwable error) {
                            return false;
                        }

                        @Override
                        public boolean onLoadingComplete(String uri, View v, Bitmap loadedImage) {
                            // A missing bitmap, or one with no width or height, keeps the
                            // placeholder height.
                            if (loadedImage == null || loadedImage.getWidth() <= 0 || loadedImage.getHeight() <= 0) return false;

                            imageView.getLayoutParams().height = cardWidth * loadedImage.getHeight() / loadedImage.getWidth();
                            // Changing the layout params alone does not remeasure the view, so a
                            // layout pass is requested.
                            imageView.requestLayout();

                            return false;
                        }
                    });
                }
            }
        } else {
            // Non-ad entries use a fixed 2:1 box for both image and container, for example 1062 by
            // 531.
            imageView.getLayoutParams().width = cardWidth;
            imageView.getLayoutParams().height = cardWidth / 2;
            imageContainer.getLayoutParams().width = cardWidth;
            imageContainer.getLayoutParams().height = cardWidth / 2;

            suffixView.setText("APP专享");
            ImageLoader.display(articleListEntity.getCoverImage(), imageView);
            titleView.setText(articleListEntity.getTitle());

            // Only type 5 shows the video indicator; INVISIBLE keeps its space in the layout.
            if (articleListEntity.getType() == 5) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Static and independent of any holder; it always passes the same fixed wbId string.
     */
    public static void jumpToArticle(long articleId, int cardCount) {
        String wbId = "moon477";
        OpenWithToutiaoManager.openArticle(CallalinConfig.getContext(), articleId, cardCount, wbId);

    }
}
