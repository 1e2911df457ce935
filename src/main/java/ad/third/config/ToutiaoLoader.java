/*
 * Loads a banner synchronously through ThirdConfigLoader and copies its title, image URL and icon
 * URL into a rebuilt AdItem. createModel supplies the ToutiaoMultiImageItem config that build
 * receives, and build reports the new item as HANDLED.
 */
package ad.third.config;

import androidx.annotation.RestrictTo;

import advert.data.params.AdRequestParams;
import advert.load.AbstractAdItemProcessor;
import advert.load.ReforgeResult;

import app.ad.wrap.AdItemBuilder;

import advert.result.AdDataLoadResult;
import ad.sdk.banner.TencentBannerView;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ToutiaoLoader extends AbstractAdItemProcessor<ToutiaoMultiImageItem> {

    @NotNull
    @Override
    public ReforgeResult build(@NotNull AdRequestParams adRequestParams, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull ToutiaoMultiImageItem toutiaoMultiImageItem) {

        // No listener is passed, so only the returned result is used.
        AdDataLoadResult<TencentBannerView> result =
                new ThirdConfigLoader().loadSyn(
                        adRequestParams.getAdOptions(), ad, adItem, toutiaoMultiImageItem, null, adRequestParams);

        AdItemBuilder builder = new AdItemBuilder(adItem);

        // Each field is guarded on its own against a null result or null data; in either case
        // title3, image2 and icon2 are set to null instead of failing, and the AdItem is still
        // rebuilt.
        TencentBannerView titleData = result != null ? result.getData() : null;
        builder.setTitle3(titleData != null ? titleData.getTitle() : null);
        TencentBannerView imageData = result != null ? result.getData() : null;
        builder.setImage2(imageData != null ? imageData.getImageUrl() : null);
        TencentBannerView iconData = result != null ? result.getData() : null;
        builder.setIcon2(iconData != null ? iconData.getIconUrl() : null);

        AdItem targetItem = builder.build();

        // HANDLED is returned even when every copied field is null.
        return new ReforgeResult(targetItem, ReforgeType.HANDLED);
    }

    @NotNull
    @Override
    public ToutiaoMultiImageItem createModel(@NotNull AdRequestParams adRequestParams, @NotNull Ad ad, @NotNull AdItem adItem) {
        return new ToutiaoMultiImageItem(adItem);
    }
}
