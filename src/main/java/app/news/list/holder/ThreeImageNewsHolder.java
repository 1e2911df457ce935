/*
 * Binds an article row with three thumbnails. The constructor looks up the three image views
 * inside the image content layout. bindData runs the inherited binding, sizes all three views,
 * loads the first three parsed thumbnail URLs and applies the video icon. The parsed array is
 * cached in the entity's images field, which other holders here also read.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.image.ImageLoader;

import app.video.detail2.NewsUtils;

import cn.callalin.android.message.view.RoundedImageView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class ThreeImageNewsHolder extends ArticleHolder {

    public RelativeLayout contentLayout;

    public ImageView firstImage;

    public ImageView secondImage;

    public ImageView thirdImage;

    public ThreeImageNewsHolder(ViewGroup parent){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_news_type_3_image, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.item_list_news_title);


        ImageView articleLock = (ImageView) itemView.findViewById(R.id.item_article_lock);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.item_list_news_image_content);
        // The images are searched within contentLayout rather than the whole row, so they must sit
        // inside item_list_news_image_content.
        firstImage = (ImageView) contentLayout.findViewById(R.id.item_list_news_image1);
        secondImage = (ImageView) contentLayout.findViewById(R.id.item_list_news_image2);
        thirdImage = (ImageView) contentLayout.findViewById(R.id.item_list_news_image3);
        TextView albumImageCount = (TextView) contentLayout.findViewById(R.id.albums_image_count);
        TextView videoShowText = (TextView) itemView.findViewById(R.id.toutiao__video_show_text);
        ImageView videoImageView = (ImageView)itemView.findViewById(R.id.imageView_video);
        summaryView = (TextView) itemView.findViewById(R.id.item_list_news_text);
        avatarView = (RoundedImageView) itemView.findViewById(R.id.item_list_news_source_avatar);
        labelView = (ImageView) itemView.findViewById(R.id.item_list_news_label);
    }

    @Override
    public void bindData(ArticleListEntity entity) {
        super.bindData(entity);
        // Parsing runs only while images is null, so an array cached by another holder is reused
        // as it is.
        if(entity.images==null)
            entity.images = NewsUtils.parseImageUrls(entity.getThumbnails());
        // Each of the three views gets the same inherited thumbnail size.
        setViewSize(firstImage, thumbWidth, thumbHeight);
        setViewSize(secondImage, thumbWidth, thumbHeight);
        setViewSize(thirdImage, thumbWidth, thumbHeight);
        // The loads need at least three URLs: with one or two, none are loaded, and with four or
        // more only the first three are used.
        if(entity.images!=null && entity.images.length >2) {
            ImageLoader.display(entity.images[0], firstImage, ImageLoader.optionsWithSize(thumbWidth, thumbHeight));
            ImageLoader.display(entity.images[1], secondImage, ImageLoader.optionsWithSize(thumbWidth, thumbHeight));
            ImageLoader.display(entity.images[2], thirdImage, ImageLoader.optionsWithSize(thumbWidth, thumbHeight));
        }
        bindVideoIcon(entity);
    }
}
