/*
 * Binds a list row that shows up to three images below the base image-holder content. bind first
 * sizes all three slots: the width comes from extraPresenter, and the height is derived from the
 * entity's aspect ratio when one is set. It then loads each URL into the slots in order.
 */
package app.feed.joke;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.common.ViewFinder;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class ThreeImageItem extends ImageItemHolder {

    /**
     * Fixed three slots, filled from view lookups on every bind. URLs after the third are ignored.
     */
    public ImageView[] images = new ImageView[3];

    public ThreeImageItem(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        images[0] = (ImageView) ViewFinder.find(itemView, R.id.item_list_news_image1);
        images[1] = (ImageView) ViewFinder.find(itemView, R.id.item_list_news_image2);
        images[2] = (ImageView) ViewFinder.find(itemView, R.id.item_list_news_image3);
        int imageHeight = 0;
        BindResource bindResource = entity.bindResource;
        if (bindResource != null && bindResource.aspectRatio > 0) {
            // Height is width divided by aspect ratio, rounded half up. For example,
            // extraPresenter 300 with aspectRatio 1.5 gives (int)(200 + 0.5) = 200.
            imageHeight = (int) (extraPresenter / bindResource.aspectRatio + 0.5);
        }

        for (ImageView image : images) {
            // Without a positive aspect ratio, contentPresenter is used as the height instead.
            fixImageView(image, extraPresenter, imageHeight <= 0 ? contentPresenter : imageHeight);
        }

        if (entity.images != null) {
            int base = 0;
            // base walks the slots in URL order. With fewer than three URLs, the remaining slots
            // get no image in this bind.
            for (String imageUrl : entity.images) {
                if (base >= images.length) {
                    break;
                }
                ImageLoader.display(imageUrl, images[base++], ImageLoader.optionsWithoutError(extraPresenter));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_3_image;
    }
}
