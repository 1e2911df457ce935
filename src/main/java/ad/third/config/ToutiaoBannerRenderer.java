/*
 * Binds a previously loaded banner view into the ad item view during view reforge. prepare wraps
 * the AdItem in a ToutiaoMultiImageItem, then buildResult looks up whatever was stored in
 * ThirdDataPool for that same AdItem, so data must have been put there for it beforehand or
 * nothing gets bound.
 */
package ad.third.config;

import androidx.annotation.RestrictTo;

import app.advert.layout.reforge.ReforgeHandler;
import advert.logic.view.reforge.ViewReforgeResult;

import app.ad.display.AdItemCreateRequest;
import advert.result.AdDataLoadResult;
import ad.sdk.banner.TencentBannerView;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import org.jetbrains.annotations.NotNull;

import ad.third.preload.ThirdViewCallback;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ToutiaoBannerRenderer extends ReforgeHandler<ToutiaoMultiImageItem> {

    @NotNull
    @Override
    public ViewReforgeResult buildResult(
            @NotNull AdItemView adItemView,
            @NotNull AdItemCreateRequest adItemCreateRequest,
            @NotNull AdItem adItem,
            @NotNull ToutiaoMultiImageItem toutiaoMultiImageItem) {

        ThirdViewCallback callback = ThirdDataPool.Companion.getData(adItem);

        AdDataLoadResult<TencentBannerView> result = null;

        // Only a ThirdConfigLoader.ThirdAdView carries a load result; any other callback, or none,
        // leaves result null and skips binding.
        if (callback instanceof ThirdConfigLoader.ThirdAdView) {
            result = ((ThirdConfigLoader.ThirdAdView) callback).getData();
        }

        if (result != null) {
            TencentBannerView configView = result.getData();
            if (configView != null) {
                configView.bindView(adItemView);
            }
        }

        // IGNORE is returned whether or not a view was bound, and the incoming adItemView is
        // passed through as the result view.
        return new ViewReforgeResult(adItemView, ReforgeType.IGNORE);
    }

    @NotNull
    @Override
    public ToutiaoMultiImageItem prepare(
            @NotNull AdItemView adItemView,
            @NotNull AdItemCreateRequest adItemCreateRequest,
            @NotNull AdItem adItem) {

        return new ToutiaoMultiImageItem(adItem);
    }
}
