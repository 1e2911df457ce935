/*
 * Swaps the ad item view for a banner view made by BannerViewFactory during view reforge. prepare
 * wraps the AdItem in a TencentMultiImageItem, while buildResult uses neither that config nor the
 * create request and builds only from the incoming view.
 */
package ad.third.loader.tencent;

import androidx.annotation.RestrictTo;

import app.advert.layout.reforge.ReforgeHandler;
import advert.logic.view.reforge.ViewReforgeResult;

import app.ad.display.AdItemCreateRequest;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import org.jetbrains.annotations.NotNull;

import sdk.third.tencent.banner.BannerViewFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TencentBannerRenderer extends ReforgeHandler<TencentMultiImageItem> {

    @NotNull
    @Override
    public ViewReforgeResult buildResult(
            @NotNull AdItemView adItemView,
            @NotNull AdItemCreateRequest adItemCreateRequest,
            @NotNull AdItem adItem,
            @NotNull TencentMultiImageItem qqMultiImageItem) {

        AdItemView targetView = BannerViewFactory.INSTANCE.createBannerView(adItemView);

        // The Toutiao renderer binds in place and returns IGNORE, but this one returns the new
        // view marked HANDLED.
        return new ViewReforgeResult(targetView, ReforgeType.HANDLED);
    }

    @NotNull
    @Override
    public TencentMultiImageItem prepare(
            @NotNull AdItemView adItemView,
            @NotNull AdItemCreateRequest adItemCreateRequest,
            @NotNull AdItem adItem) {

        return new TencentMultiImageItem(adItem);
    }
}
