/*
 * Holder for banner-style article rows: the constructor inflates the banner layout and looks up
 * the title, summary, source avatar and label views kept in inherited ArticleHolder fields, and
 * all binding is left to ArticleHolder.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.message.view.RoundedImageView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class BannerNewsHolder extends ArticleHolder {

    public BannerNewsHolder(ViewGroup parent){
        // attachToRoot is false because the RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_news_type_banner, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.item_list_news_title);
        summaryView = (TextView) itemView.findViewById(R.id.item_list_news_text);
        avatarView = (RoundedImageView) itemView.findViewById(R.id.item_list_news_source_avatar);
        labelView = (ImageView) itemView.findViewById(R.id.item_list_news_label);
    }

    @Override
    public void bindData(ArticleListEntity entity) {
        super.bindData(entity);
    }
}
