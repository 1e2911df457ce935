/*
 * Binds an ad row. A label shows the entity's label title, or the fixed text "广告" when that title
 * is empty. A ListAdView shows the first image. For ad entities the view also gets an
 * AdItemHandler keyed by the entity id. When the entity has no images, the ad view is hidden.
 */
package app.feed.joke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.news.db.AdArticleCache;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.client.base.news.feed.video.ad.AdHandlerStore;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.adapter.ListAdView;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * 广告的 ViewHolder
 */
public class AdListItemHolder extends ImageItemHolder {
    public ListAdView adView;
    public TextView adLabel;

    public AdListItemHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
        adView = view.findViewById(R.id.toutiao__list_adview);
        adLabel = view.findViewById(R.id.tv_ad_label);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_ad;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);

        // The label's visibility is set on every bind instead of being left to the layout.
        adLabel.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity.getLabelTitle())) {
            adLabel.setText("广告");
        } else {
            adLabel.setText(entity.getLabelTitle());
        }

        // A null or empty images array hides the ad view, and no handler lookup happens at all.
        if (entity.images != null && entity.images.length >= 1) {
            adView.setVisibility(View.VISIBLE);

            adView.setUrl(entity.images[0]);
            if (entity.isAd) {
                // Handlers are looked up in order: the tag, then AdArticleCache, then
                // AdHandlerStore. If all three miss, setAdItemHandler is not called. Non-ad
                // entities skip the lookup too.
                if (entity.tag instanceof AdItemHandler) {
                    AdItemHandler adItemHandler = (AdItemHandler) entity.tag;
                    adView.setAdItemHandler(adItemHandler);
                } else {
                    AdItemHandler adItemHandler = AdArticleCache.getInstance().findHandler(entity.getId());
                    if (adItemHandler == null) {
                        adItemHandler = AdHandlerStore.getInstance().findHandler(entity.getId());
                    }
                    if (adItemHandler != null) {
                        adView.setAdItemHandler(adItemHandler);
                    }
                }
            }

        } else {
            adView.setVisibility(View.GONE);
        }
    }

}
