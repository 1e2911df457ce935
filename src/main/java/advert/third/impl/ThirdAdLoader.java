/*
 * Loads native ads for ImageThirdConfig items. doLoad passes the config's app id and slot id, with
 * the configured image size, to a NativeAdLoader, which reports through the LoadCallback.
 * buildResult wraps the loaded NativeAdWrapper in a ThirdAdViewBinder. ThirdAdHandler drives this
 * loader through loadSyn when it builds an item.
 */
package advert.third.impl;

import androidx.annotation.RestrictTo;

import ad.third.preload.ThirdViewCallback;
import ad.third.loader.ThirdLoaderBase;
import advert.result.AdDataLoadResult;
import app.ad.load.LoadCallback;
import advert.data.params.AdRequestParams;
import app.ad.nativead.NativeAdLoader;
import app.ad.nativead.NativeAdWrapper;
import app.ad.view.AdImageSize;
import ad.flow.adapter.ImageTextUIConfig;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdAdLoader extends ThirdLoaderBase<NativeAdWrapper, ImageThirdConfig, Void> {
    @Override
    @NotNull
    public ThirdViewCallback buildResult(@NotNull AdDataLoadResult<NativeAdWrapper> adDataLoadResult) {
        Intrinsics.checkNotNullParameter(adDataLoadResult, "data");
        return new ThirdAdViewBinder(adDataLoadResult.getData());
    }

    /**
     * The extra is typed Void, so it can only be null, and it is not used.
     */
    @Override
    public void doLoad(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull ImageThirdConfig imageThirdConfig, @Nullable Void extra, @NotNull LoadCallback<NativeAdWrapper> loadCallback, @Nullable AdRequestParams adRequestParams) {
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(imageThirdConfig, "config");
        Intrinsics.checkNotNullParameter(loadCallback, "loadCallback");
        // Unlike TemplateThirdLoader, this loader passes the configured width and height unchanged
        // and does not measure the host view.
        AdImageSize imageSize = ImageTextUIConfig.Companion.getImageSize(adOptions);
        NativeAdLoader nativeAdLoader = new NativeAdLoader();
        String appId = imageThirdConfig.getAppId();
        // A null app id or slot id throws NullPointerException, and the callback is not called.
        if (appId != null) {
            String secondId = imageThirdConfig.getSecondId();
            if (secondId != null) {
                nativeAdLoader.loadNativeAd(appId, secondId, imageSize.getWidth(), imageSize.getHeight(), loadCallback);
                return;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
