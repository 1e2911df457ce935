/*
 * Holder for text-only article rows: the constructor inflates the no-image layout and looks up the
 * title, summary, source avatar and label views kept in inherited ArticleHolder fields, and
 * binding is delegated entirely to ArticleHolder.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.message.view.RoundedImageView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * 纯文字新闻
 */
public class NoImageNewsHolder extends ArticleHolder {

    public NoImageNewsHolder(ViewGroup parent){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_news_type_no_image, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.item_list_news_title);
        summaryView = (TextView) itemView.findViewById(R.id.item_list_news_text);
        avatarView = (RoundedImageView) itemView.findViewById(R.id.item_list_news_source_avatar);
        labelView = (ImageView) itemView.findViewById(R.id.item_list_news_label);
    }

    @Override
    public void bindData(ArticleListEntity entity) {
        // There are no extra views to fill, so the inherited binding does the whole job.
        super.bindData(entity);
    }
}
