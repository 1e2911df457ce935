/*
 * Turns a Tencent flow ad into banner fields on an ad item, synchronously. createModel wraps the
 * item in a BannerFlowConfig. build then runs TencentBannerAdLoader.loadSyn with that config and
 * the request's options and listener. It copies the loaded description, image URL and icon URL
 * into a rebuilt AdItem and returns it marked HANDLED.
 */
package ad.tencent.banner;

import androidx.annotation.RestrictTo;

import ad.facade.AdCloseListener;
import ad.facade.AdLoadListener;

import advert.load.AbstractAdItemProcessor;
import advert.load.ReforgeResult;
import advert.data.params.AdRequestParams;
import app.ad.wrap.AdItemBuilder;
import advert.sdk.core.internal.impl.item.third.load.SyncThirdLoader;
import advert.result.AdDataLoadResult;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;
import cn.callalin.android.sdk.priv.tencent.banner.TencentFlowToBannerAdData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BannerFlowAdapter extends AbstractAdItemProcessor<BannerFlowConfig> {

    @NotNull
    @Override
    public BannerFlowConfig createModel(@NotNull AdRequestParams requestParams, @NotNull Ad ad, @NotNull AdItem adItem) {
        Intrinsics.checkParameterIsNotNull(requestParams, "params");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        return new BannerFlowConfig(adItem);
    }

    @NotNull
    @Override
    public ReforgeResult build(@NotNull AdRequestParams requestParams, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull BannerFlowConfig config) {
        Intrinsics.checkParameterIsNotNull(requestParams, "params");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        Intrinsics.checkParameterIsNotNull(config, "config");

        SyncThirdLoader<TencentFlowToBannerAdData, BannerFlowConfig, AdCloseListener> loader = new TencentBannerAdLoader();
        AdOptions adOptions = requestParams.getAdOptions();
        AdLoadListener listener = requestParams.getListener();
        // The request's listener is passed on only if it is an AdCloseListener; any other
        // listener, or none, is passed as null.
        AdDataLoadResult<TencentFlowToBannerAdData> adData = loader.loadSyn(
                adOptions, ad, adItem, config, listener instanceof AdCloseListener ? (AdCloseListener) listener : null, requestParams);

        // The builder is seeded with the incoming adItem, and only the three fields below are set
        // on it.
        AdItemBuilder adItemBuilder = new AdItemBuilder(adItem);

        // The mapping is desc to title3, imgUrl to image2 and iconUrl to icon2; getData() is read
        // directly for each of the three.
        adItemBuilder.setTitle3(adData.getData().getDesc());
        adItemBuilder.setImage2(adData.getData().getImgUrl());
        adItemBuilder.setIcon2(adData.getData().getIconUrl());

        AdItem build = adItemBuilder.build();

        return new ReforgeResult(build, ReforgeType.HANDLED);
    }
}
