/*
 * Plugs three-small-image ads into the topic list adapter it extends. createAdModel installs a
 * custom view factory on the AdOptions it is given. When the ad SDK later asks that factory for a
 * view, it builds an AdThreeMiniImageItemView and binds it through AdThreeMiniImagePresenter.
 * createAdHolder supplies the AdView that hosts ads in the list.
 */
package choice.jx;

import android.content.Context;
import android.view.View;

import ad.flow.adapter.AdHolder;
import app.advert.view.AdItemViewFactory;
import app.manager.topiclist.TopicItemAdapter;
import choice.jx.presenter.AdThreeMiniImagePresenter;

import cn.callalin.android.saturn.learn.choice.jx.model.JXAdFlowModel;
import cn.callalin.android.saturn.learn.choice.jx.view.AdThreeMiniImageItemView;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.view.AdItemView;

/**
 * 广告话题Adapter Model
 */

public class AdTopicModel extends TopicItemAdapter {

    public AdTopicModel(int forumId) {
        super(forumId, true, false, null);
    }

    @Override
    public int adViewType() {
        return TopicItemViewModel.TopicItemType.AD.ordinal();
    }

    @Override
    public TopicItemViewModel createAdModel(Ad adArray, AdOptions adOptions) {
        // The factory mutates the caller's AdOptions, so every ad later built with these options
        // uses the three-image layout.
        adOptions.setAdItemCustomFactory(new AdItemViewFactory() {
            @Override
            public AdItemView createView(Context context, AdItemHandler handler, AdOptions adOptions) {
                AdThreeMiniImageItemView view = new AdThreeMiniImageItemView(context);
                // The view is bound from the handler's ad at creation time, not from adArray, so
                // the image list and click statistics come from the ad the SDK is rendering.
                new AdThreeMiniImagePresenter(view).bind(new JXAdFlowModel(handler.getAd(), adOptions));
                return view;
            }
        });
        return new JXAdFlowModel(adArray, adOptions);
    }

    @Override
    public AdHolder createAdHolder(Context context) {
        final AdView adView = AdView.create(context);
        // The single AdView serves both as the SDK's ad container and as the row view, so the two
        // getters return the same object.
        return new AdHolder() {
            @Override
            public AdView getAdView() {
                return adView;
            }

            @Override
            public View getView() {
                return adView;
            }
        };
    }
}
