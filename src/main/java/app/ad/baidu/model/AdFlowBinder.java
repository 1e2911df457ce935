package app.ad.baidu.model;

import androidx.annotation.RestrictTo;

import ad.facade.AdLoader;
import ad.flow.adapter.AdHolder;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.sdk.advert.ad.common.model.AdModel;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.priv.data.model.AdLogicModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the bound model's ad into the holder's AdView and skips a rebind that carries the same
 * request id.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdFlowBinder extends BasePresenter2<AdHolder, AdModel> {
    public AdModel currentModel;

    public AdFlowBinder(@Nullable AdHolder view) {
        super(view);
    }

    @Override
    public void bindModel(@NotNull AdModel adFlowModel) {
        Intrinsics.checkNotNullParameter(adFlowModel, "adFlowModel");
        AdModel currentModel = this.currentModel;
        // Each request id is read through ad and AdLogicModel; any missing link leaves it null.
        Long currentRequestId = null;
        if (currentModel != null) {
            Ad ad = currentModel.getAd();
            if (ad != null) {
                AdLogicModel adLogicModel = ad.getAdLogicModel();
                if (adLogicModel != null) {
                    currentRequestId = adLogicModel.getRequestId();
                }
            }
        }
        Long adModelRequestId = null;
        Ad ad = adFlowModel.getAd();
        if (ad != null) {
            AdLogicModel adLogicModel = ad.getAdLogicModel();
            if (adLogicModel != null) {
                adModelRequestId = adLogicModel.getRequestId();
            }
        }
        // A matching request id means this request was already loaded into the view, so it is not
        // loaded again.
        if (Intrinsics.areEqual(currentRequestId, adModelRequestId)) return;

        // The model is stored before loading starts, so a repeat bind of the same request is
        // skipped even while the load is in progress.
        this.currentModel = adFlowModel;
        AdLoader.getInstance()
                .loadAd(view.getAdView(), adFlowModel.getAd(), adFlowModel.getAdOptions(), null);
    }
}
