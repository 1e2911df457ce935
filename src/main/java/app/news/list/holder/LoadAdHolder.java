package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.openwith.toutiao.OpenWithToutiaoCard;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * The card is built once per holder for tordaRiaId. Each bind only calls bind() on it and ignores
 * the article.
 */
public class LoadAdHolder extends BaseArticleHolder {

    public OpenWithToutiaoCard adView;

    public LoadAdHolder(ViewGroup parent, long tordaRiaId) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__load_ad_item_in_tordaria, parent, false));

        adView = new OpenWithToutiaoCard(itemView, tordaRiaId);
    }

    @Override
    public void bindData(ArticleListEntity article) {
        adView.bind();
    }
}
