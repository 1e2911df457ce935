/*
 * Binds a feed ad model to its flow ad view. The inner ad view gets a white background and the
 * request-not-intercept flag, and then the shared AdLoader loads the model's ad with its options
 * into it.
 */
package app.owners.home.presenter;

import android.graphics.Color;

import ad.facade.AdLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.learn.choice.jx.model.JXAdFlowModel;

public class AdFlowPresenter extends BasePresenter2<SaturnFlowAdView, JXAdFlowModel> {

    public AdFlowPresenter(SaturnFlowAdView view) {
        super(view);
    }

    @Override
    public void bind(JXAdFlowModel model) {
        view.getAdView().setBackgroundColor(Color.WHITE);
        view.getAdView().setRequestNotIntercept(true);
        AdLoader.getInstance().loadAd(view.getAdView(), model.getAd(), model.getAdOptions(), null);
    }
}
