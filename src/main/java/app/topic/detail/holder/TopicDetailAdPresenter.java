/*
 * Binds an ad row by handing its ad view, the model's ad and its ad options to the shared ad
 * loader, with null as the last argument.
 */
package app.topic.detail.holder;

import ad.facade.AdLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAdModel;
import cn.callalin.android.sdk.advert.ad.AdView;

public class TopicDetailAdPresenter extends BasePresenter2<AdView, TopicDetailAdModel> {


    public TopicDetailAdPresenter(AdView view) {
        super(view);
    }

    @Override
    public void bind(TopicDetailAdModel model) {
        AdLoader.getInstance().loadAd(view, model.getAd(), model.getAdOptions(), null);
    }
}
