/*
 * Binds an article row with one thumbnail beside a three-line text area, in the same steps as the
 * two-line variant: inherited binding, thumbnail sizing, loading the first parsed thumbnail URL,
 * then the video icon. The parsed URL array is cached in the entity's images field.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.image.ImageLoader;

import app.video.detail2.NewsUtils;

import cn.callalin.android.message.view.RoundedImageView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class OneImageThreeLinesHolder extends ArticleHolder {
    public ImageView rightImage;

    public OneImageThreeLinesHolder(ViewGroup parent){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_news_type_1_image_three_lines, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.item_list_news_title);
        rightImage = (ImageView) itemView.findViewById(R.id.item_list_news_right_image);
        summaryView = (TextView) itemView.findViewById(R.id.item_list_news_text);
        avatarView = (RoundedImageView) itemView.findViewById(R.id.item_list_news_source_avatar);
        labelView = (ImageView) itemView.findViewById(R.id.item_list_news_label);
    }

    @Override
    public void bindData(ArticleListEntity entity) {
        super.bindData(entity);
        // Only a null images field triggers parsing, so an entity already bound by another holder
        // that fills images reuses that array.
        if (entity.images == null) {
            entity.images = NewsUtils.parseImageUrls(entity.getThumbnails());
        }
        // Sizing happens on every bind, before the image check, and uses the inherited thumbWidth
        // and thumbHeight.
        setViewSize(rightImage, thumbWidth, thumbHeight);
        if (entity.images != null && entity.images.length > 0) {
            if (entity.images.length > 0)
                ImageLoader.display(entity.images[0], rightImage,
                        ImageLoader.optionsWithSize(thumbWidth, thumbHeight));
        }
        bindVideoIcon(entity);
    }
}
