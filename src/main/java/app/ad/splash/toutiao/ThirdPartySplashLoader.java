/*
 * Connects the generic preload loader to Toutiao splash ads through TTSplashRequest. Loading sizes
 * the request to the ad view and hands the result to the callback. Showing takes the loaded
 * TTSplashAd back out of the cached result and displays it with the same optional load parameters.
 * The class holds no fields of its own, and each path builds a fresh TTSplashRequest.
 */
package app.ad.splash.toutiao;

import androidx.annotation.RestrictTo;

import ad.startup.size.StartupAdSizer;
import ad.third.preload.ThirdPreloadLoader;

import app.core.lib.ads.engine.item.third.config.AdItemData;

import advert.result.AdDataLoadResult;
import app.ad.load.LoadCallback;
import app.ad.thirdparty.SplashLoadParams;
import adsdk.lib.android.advert.internal.third.splash.TTSplashRequest;
import app.ad.thirdparty.ThirdPartySplashData;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import advert.data.params.AdRequestParams;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Toutiao splash loader: doLoad requests the ad and buildFromCache shows one that is already loaded.
 * Both cast their untyped arguments, so item data must be a StartUpImageConfig and the extra
 * object a SplashLoadParams or null, otherwise a ClassCastException is thrown.
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public final class ThirdPartySplashLoader extends ThirdPreloadLoader {

    @Override
    public AdDataLoadResult buildFromCache(AdOptions adOptions, Ad ad, AdItem adItem, AdItemData itemData, Object o, AdDataLoadResult adDataLoadResult) {
        // A null o casts to a null SplashLoadParams without error.
        return showSplashAd(adOptions, ad, adItem, (StartUpImageConfig) itemData, (SplashLoadParams) o, adDataLoadResult);
    }

    @Override
    public void doLoad(AdOptions adOptions, Ad ad, AdItem adItem, AdItemData itemData, Object o, LoadCallback loadCallback, AdRequestParams adRequestParams) {
        // The load callback and request params pass through untouched; only the item data and the
        // extra object are cast.
        requestThirdData(adOptions, ad, adItem, (StartUpImageConfig) itemData, (SplashLoadParams) o, loadCallback, adRequestParams);
    }

    /**
     * Every non-null argument is checked first, so a missing one fails, naming the parameter,
     * before any request starts.
     */
    public void requestThirdData(@NotNull AdOptions adOptions,
                                 @NotNull Ad ad,
                                 @NotNull AdItem adItem,
                                 @NotNull StartUpImageConfig config,
                                 @Nullable SplashLoadParams loadParams,
                                 @NotNull LoadCallback<ThirdPartySplashData> loadCallback,
                                 @Nullable AdRequestParams adRequestParams) {
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(loadCallback, "loadCallback");
        // Without request params, a null view is passed to the sizer for both dimensions.
        int width = StartupAdSizer.INSTANCE.getViewWidth(adRequestParams != null ? adRequestParams.getAdView() : null);
        int height = StartupAdSizer.INSTANCE.getViewHeight(adRequestParams != null ? adRequestParams.getAdView() : null);

        // The app id and code id from the config select the Toutiao slot, and the outcome reaches
        // the caller through loadCallback.
        new TTSplashRequest().load(config.getAppId(),
                config.getCodeId(),
                2000,
                width,
                height,
                loadParams,
                loadCallback);
    }

    @NotNull
    public AdDataLoadResult<ThirdPartySplashData> showSplashAd(@NotNull AdOptions adOptions,
                                                               @NotNull Ad ad,
                                                               @NotNull AdItem adItem,
                                                               @NotNull StartUpImageConfig config,
                                                               @Nullable SplashLoadParams loadParams,
                                                               @NotNull AdDataLoadResult<ThirdPartySplashData> thirdData) {
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(thirdData, "thirdData");
        // thirdData must already hold data with a loaded ad; a null data object throws before the
        // ad check.
        TTSplashAd splashAd = thirdData.getData().getAd();
        // A missing ad throws NullPointerException here instead of failing later inside the show
        // call.
        Intrinsics.checkNotNullExpressionValue(splashAd, "thirdData.data.ad");
        new TTSplashRequest().show(splashAd, loadParams);
        // The same result object is returned, so callers see exactly the data that was loaded.
        return thirdData;
    }
}
