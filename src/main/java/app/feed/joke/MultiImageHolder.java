/*
 * Binds a row that shows several images through MultiImageView. It picks the URL list from
 * sourceUrls, then images, then a one-item list holding the cover image. Type 4 entities also show
 * a picture count parsed from content. Rows flagged isRecommendFixd show a divider line and hide
 * the inherited header and footer spaces. The holder also names its own top and bottom spacing
 * view ids.
 */
package app.feed.joke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.widget.MultiImageView;

import java.util.ArrayList;
import java.util.Collections;

public class MultiImageHolder extends ImageItemHolder {

    public MultiImageView multiImage;
    public TextView countText;
    public View dividerLine;

    public MultiImageHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
        multiImage = view.findViewById(R.id.item_list_multi_image);
        countText = view.findViewById(R.id.albums_image_count);
        dividerLine = view.findViewById(R.id.multi_image_divider_line);

    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        // Each fallback applies only when the earlier source is null or empty. For example, no
        // sourceUrls, no images and cover "a.jpg" give ["a.jpg"].
        String[] images = entity.sourceUrls;
        if (images == null || images.length <= 0) {
            images = entity.images;
        }
        if ((images == null || images.length <= 0) && StringUtils.isNotEmpty(entity.getCoverImage())) {
            images = new String[]{entity.getCoverImage()};
        }
        if (images != null && images.length > 0) {
            multiImage.setVisibility(View.VISIBLE);

            // The count appears only for type 4 content that parses as an int, for example "6"
            // shows "6图". Anything else leaves it INVISIBLE.
            if (entity.getType() == 4) {
                String originImageCount = entity.getContent();
                try {
                    int imageCount = Integer.parseInt(originImageCount);
                    countText.setText(imageCount + "图");
                    countText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    countText.setVisibility(View.INVISIBLE);
                }
            } else {
                countText.setVisibility(View.INVISIBLE);
            }

            // MultiImageView.set is given a list, so the array is copied into a new ArrayList.
            ArrayList<String> imagesUrls = new ArrayList<>();
            Collections.addAll(imagesUrls, images);
            multiImage.set(entity.getProfileDisplayType(), imagesUrls);
        } else {
            multiImage.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }

        // The else branch does not restore headerSpace or footerSpace. They keep whatever
        // visibility they already had.
        if (entity.isRecommendFixd) {
            dividerLine.setVisibility(View.VISIBLE);
            headerSpace.setVisibility(View.GONE);
            footerSpace.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getTopSpacingId() {
        return R.id.item_news_card_top_spacing;
    }

    @Override
    public int getBottomSpacingId() {
        return R.id.item_news_card_bottom_spacing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_multi_image;
    }

}
