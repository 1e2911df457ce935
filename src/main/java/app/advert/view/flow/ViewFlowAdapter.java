/*
 * Reshapes an existing ad view by attaching a Tencent banner view that is held in ThirdDataPool.
 * prepare only wraps the item in a ViewFlowConfig. buildResult looks up the pooled entry for the
 * item, unwraps its load result to a TencentBannerView, and attaches that view to the given view.
 */
package app.advert.view.flow;

import androidx.annotation.RestrictTo;

import ad.third.preload.ThirdViewCallback;

import advert.result.AdDataLoadResult;

import app.ad.display.AdItemCreateRequest;
import app.advert.layout.reforge.ReforgeHandler;
import advert.logic.view.reforge.ViewReforgeResult;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ad.sdk.banner.TencentBannerView;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ViewFlowAdapter extends ReforgeHandler<ViewFlowConfig> {

    @NotNull
    @Override
    public ViewFlowConfig prepare(@NotNull AdItemView originView, @NotNull AdItemCreateRequest request, @NotNull AdItem adItem) {
        Intrinsics.checkParameterIsNotNull(originView, "originView");
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        // The config is built from adItem alone; originView and request are only null-checked.
        return new ViewFlowConfig(adItem);
    }

    @NotNull
    @Override
    public ViewReforgeResult buildResult(@NotNull AdItemView adItemView, @NotNull AdItemCreateRequest adItemCreateRequest, @NotNull AdItem adItem, @NotNull ViewFlowConfig config) {
        Intrinsics.checkParameterIsNotNull(adItemView, "originView");
        Intrinsics.checkParameterIsNotNull(adItemCreateRequest, "request");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        Intrinsics.checkParameterIsNotNull(config, "config");

        // Nothing is loaded here. The banner is used only if ThirdDataPool already holds a
        // ImageAdLoader.ImageAdHolder for this adItem.
        ThirdViewCallback data = ThirdDataPool.Companion.getData(adItem);
        if (data instanceof ImageAdLoader.ImageAdHolder) {
            AdDataLoadResult<TencentBannerView> result = ((ImageAdLoader.ImageAdHolder) data).getLoadResult();
            // A missing load result or a missing banner view skips the attach and raises no error.
            if (result != null) {
                TencentBannerView bannerView = result.getData();
                if (bannerView != null) {
                    bannerView.attachTo(adItemView);
                }
            }
        }

        // The result is HANDLED and wraps the same view whether or not a banner was attached.
        return new ViewReforgeResult(adItemView, ReforgeType.HANDLED);
    }
}
