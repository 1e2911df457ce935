/*
 * Binds a header ad model straight to an AdView. It turns on forever-loop, a white background and
 * the request-not-intercept flag, and then the shared AdLoader loads the model's ad and options
 * into the view.
 */
package app.owners.home.presenter;

import android.graphics.Color;

import ad.facade.AdLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.model.viewmodel.JXHeadAdViewModel;
import cn.callalin.android.sdk.advert.ad.AdView;

/**
 * 广告Presenter
 */
public class HeadAdPresenter extends BasePresenter2<AdView, JXHeadAdViewModel> {

    public HeadAdPresenter(AdView view) {
        super(view);
    }

    @Override
    public void bind(JXHeadAdViewModel model) {
        view.setForeverLoop(true);
        view.setBackgroundColor(Color.WHITE);
        view.setRequestNotIntercept(true);
        AdLoader.getInstance().loadAd(view, model.getAd(), model.getAdOptions(), null);
    }
}
