/*
 * Binds a large-picture article row. After the inherited binding it shows or hides the video play
 * icon and duration, then fills a MultiImageView from the entity's profile images. Parsed image
 * URLs are cached on the entity in sourceUrls, so a later bind with the same entity skips parsing.
 * When no URLs are found, the image area and the album count are hidden.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ViewFinder;
import app.common.TimeFormatter;

import cn.callalin.android.message.view.RoundedImageView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.widget.MultiImageView;

import app.video.detail2.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public class BigPicTopNewsHolder extends ArticleHolder {

    public MultiImageView multiImageView;
    public ImageView playIcon;
    public TextView durationText;
    public TextView albumCountText;

    public BigPicTopNewsHolder(ViewGroup parent){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_news_type_big_pic_top, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.item_list_news_title);
        summaryView = (TextView) itemView.findViewById(R.id.item_list_news_text);
        avatarView = (RoundedImageView) itemView.findViewById(R.id.item_list_news_source_avatar);
        labelView = (ImageView) itemView.findViewById(R.id.item_list_news_label);
        // These four views are looked up with ViewFinder rather than findViewById, and the casts
        // assume the layout holds views of these types.
        multiImageView = (MultiImageView) ViewFinder.find(itemView, R.id.item_list_multi_image);
        playIcon = (ImageView) ViewFinder.find(itemView, R.id.img_play_icon);
        durationText = (TextView) ViewFinder.find(itemView, R.id.tv_video_show_duration);
        albumCountText = (TextView) ViewFinder.find(itemView, R.id.albums_image_count);
    }

    @Override
    public void bindData(ArticleListEntity entity) {
        super.bindData(entity);
        // A row counts as video when either test passes; for example, type 1 with jump type 3
        // still shows the icon and duration.
        if(entity.getType() == 5 || entity.getJumpType() == 3){
            playIcon.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            // Duration is multiplied by 1000 before formatting, e.g. 90 becomes 90000. With 0 or
            // less the text is cleared.
            if(entity.getDuration()>0) {
                durationText.setText(TimeFormatter.formatDuration(entity.getDuration() * 1000));
            } else {
                durationText.setText("");
            }
        }else{
            playIcon.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
        }
        // Parsing happens only while sourceUrls is null, so a null parse result means parsing is
        // tried again on every bind.
        if(entity.sourceUrls==null) {
            entity.sourceUrls = NewsUtils.parseImageUrls(entity.getProfileImages());
        }
        if(entity.sourceUrls!=null && entity.sourceUrls.length >0) {
            // The array is copied into a list because MultiImageView.set takes a List, passed
            // together with the entity's profile display type.
            List<String> urls = new ArrayList<String>();
            for (String url: entity.sourceUrls){
                urls.add(url);
            }
            multiImageView.set(entity.getProfileDisplayType(),urls);
        }else {
            multiImageView.setVisibility(View.GONE);
            albumCountText.setVisibility(View.GONE);
        }

    }
}
