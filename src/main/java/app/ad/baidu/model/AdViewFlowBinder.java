/*
 * Presenter that binds an AdModel to its AdView by passing the model's ad and ad options to the
 * shared AdLoader.
 */
package app.ad.baidu.model;

import androidx.annotation.RestrictTo;

import ad.facade.AdLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.common.model.AdModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdViewFlowBinder extends BasePresenter2<AdView, AdModel> {
    public AdViewFlowBinder(@Nullable AdView view) {
        super(view);
    }

    @Override
    public void bindModel(@NotNull AdModel adFlowModel) {
        Intrinsics.checkNotNullParameter(adFlowModel, "adFlowModel");
        // Loads into the view held by the base presenter, which was built from a nullable
        // constructor argument. The fourth argument is always null here.
        AdLoader.getInstance()
                .loadAd(view, adFlowModel.getAd(), adFlowModel.getAdOptions(), null);
    }
}
