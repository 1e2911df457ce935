/*
 * Binds a user-post card: author avatar, nick name and city, a title and summary that hide when
 * empty, a topic line from the source, up and comment counts, and up to three thumbnail images.
 * Image URLs are parsed from the thumbnails once and cached on the entity's images field, then
 * spread over three fixed image slots.
 */
package app.discovery.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import app.common.image.ImageLoader;
import app.video.detail2.NewsUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

public class SubjectSaturnViewHolder extends BaseArticleHolder {
    public ImageView avatarImage;
    public TextView nickNameText;
    public TextView cityNameText;
    public TextView titleText;
    public TextView summaryText;
    public ImageView scaledImage1;
    public ImageView scaledImage2;
    public ImageView scaledImage3;
    public TextView topicText;
    public TextView zanCountText;
    public TextView commentCountText;

    public SubjectSaturnViewHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);

        avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
        nickNameText = (TextView) view.findViewById(R.id.tv_nick_name);
        cityNameText = (TextView) view.findViewById(R.id.tv_city_name_label);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        summaryText = (TextView) view.findViewById(R.id.tv_summary);
        scaledImage1 = (ImageView) view.findViewById(R.id.scaled_img_1);
        scaledImage2 = (ImageView) view.findViewById(R.id.scaled_img_2);
        scaledImage3 = (ImageView) view.findViewById(R.id.scaled_img_3);
        topicText = (TextView) view.findViewById(R.id.tv_topic);
        zanCountText = (TextView) view.findViewById(R.id.tv_zan_count);
        commentCountText = (TextView) view.findViewById(R.id.tv_comment_count);
    }

    /**
     * Empty text hides the view; otherwise the view is made visible again, which matters when an
     * earlier bind of this holder hid it.
     */
    public final void setTextOrHide(TextView textView, String text) {
        if (StringUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void bind(final ArticleListEntity entity) {
        super.bind(entity);

        ImageLoader.display(entity.getAvatar(), avatarImage);
        nickNameText.setText(entity.nickName);
        cityNameText.setText(entity.cityName);

        setTextOrHide(summaryText, entity.summary);
        setTextOrHide(titleText, entity.getTitle());

        topicText.setText(entity.getSource());
        // Concatenating with "" yields a String; an int passed straight to setText would be taken
        // as a string resource id.
        zanCountText.setText("" + entity.getUpCount());
        commentCountText.setText("" + entity.getCommentCount());

        ImageView[] scaledImageViews = new ImageView[]{scaledImage1, scaledImage2, scaledImage3};
        // Parsing happens only while images is null, and the result is stored back on the entity,
        // so later binds of the same entity reuse it.
        if (entity.images == null) {
            entity.images = NewsUtils.parseImageUrls(entity.getThumbnails());
        }
        // A null parse result counts as zero images.
        int avilableSize = entity.images == null ? 0 : entity.images.length;
        int i = 0;
        // i carries over into the next loop, which handles the remaining slots. For example, 2
        // images fill slots 0 and 1 and leave slot 2 invisible, 5 images fill all three, and 0
        // images hide all three.
        for (; i < avilableSize && i < 3; ++i) {
            scaledImageViews[i].setVisibility(View.VISIBLE);
            ImageLoader.display(entity.images[i], scaledImageViews[i]);
        }
        // Unused slots stay as placeholders when at least one image exists
        for (; i < 3; ++i) {
            scaledImageViews[i].setVisibility(avilableSize == 0 ? View.GONE : View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__subject_saturn_item_view;
    }
}
