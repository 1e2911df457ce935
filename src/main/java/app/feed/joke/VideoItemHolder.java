/*
 * Binds a video row. It sets the thumbnail to the inherited viewAllView width at a 16:9 height,
 * loads sourceUrls[0] or else images[0], and shows the duration formatted by TimeFormatter.
 */
package app.feed.joke;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.TimeFormatter;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class VideoItemHolder extends ImageItemHolder {

    public ImageView videoImage;
    public TextView durationText;

    public VideoItemHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
        videoImage = view.findViewById(R.id.toutiao_item_video);
        durationText = view.findViewById(R.id.toutiao__show_duration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_video;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        videoImage.getLayoutParams().width = viewAllView;
        // Integer division truncates, so width 360 gives 360 * 9 / 16 = 202.
        videoImage.getLayoutParams().height = viewAllView * 9 / 16;

        // With neither array filled, a null URL is passed to ImageLoader.
        String imageUrl = null;
        if (entity.sourceUrls != null && entity.sourceUrls.length > 0) {
            imageUrl = entity.sourceUrls[0];
        } else {
            if (entity.images != null && entity.images.length > 0) {
                imageUrl = entity.images[0];
            }
        }

        ImageLoader.display(imageUrl, videoImage, ImageLoader.optionsWithoutError(viewAllView));
        // The duration is scaled by 1000 before formatting, so a value of 75 is passed as 75000.
        durationText.setText(TimeFormatter.formatDuration(entity.getDuration() * 1000));
    }
}
