/*
 * Loads template image-text ads for TemplateThirdConfig items. doLoad sizes the ad to the host
 * view's width at the configured aspect ratio and starts an ImageTextAdLoader with the config's
 * app id and slot id, which reports through the given LoadCallback. Once loaded, buildResult wraps
 * the data in a TemplateAdViewBinder, which forwards clicks to the ad.
 */
package advert.third.impl;

import android.content.res.Resources;
import cn.callalin.android.sdk.advert.ad.AdView;

import androidx.annotation.RestrictTo;

import app.advert.core.AdSdk;
import ad.third.preload.ThirdViewCallback;
import ad.third.loader.ThirdLoaderBase;
import advert.result.AdDataLoadResult;
import app.ad.load.LoadCallback;
import advert.data.params.AdRequestParams;
import app.core.lib.ads.engine.sdk.template.ImageTextAdLoader;
import app.core.lib.ads.engine.sdk.template.ImageTextAdWrapper;
import app.core.lib.ads.engine.sdk.template.ImageTextExtra;
import app.ad.view.AdImageSize;
import ad.flow.adapter.ImageTextUIConfig;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TemplateThirdLoader extends ThirdLoaderBase<ImageTextAdWrapper, TemplateThirdConfig, ImageTextExtra> {
    @Override
    @NotNull
    public ThirdViewCallback buildResult(@NotNull AdDataLoadResult<ImageTextAdWrapper> adDataLoadResult) {
        Intrinsics.checkNotNullParameter(adDataLoadResult, "data");
        return new TemplateAdViewBinder(adDataLoadResult.getData());
    }

    @Override
    public void doLoad(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull TemplateThirdConfig templateThirdConfig, @Nullable ImageTextExtra imageTextExtra, @NotNull LoadCallback<ImageTextAdWrapper> loadCallback, @Nullable AdRequestParams adRequestParams) {
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(templateThirdConfig, "config");
        Intrinsics.checkNotNullParameter(loadCallback, "loadCallback");
        // Only the ratio of this configured size is used; its width is replaced by the measured
        // one below.
        AdImageSize imageSize = ImageTextUIConfig.Companion.getImageSize(adOptions);
        AdView adView = adRequestParams != null ? adRequestParams.getAdView() : null;
        // Without request params or an ad view, the width starts at 0 and takes the screen-width
        // fallback.
        int measuredWidth = adView != null ? adView.getMeasuredWidth() : 0;
        // Not laid out yet: fall back to the screen width
        if (measuredWidth <= 0) {
            Resources resources = AdSdk.INSTANCE.getContext().getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "AdContext.context.resources");
            measuredWidth = resources.getDisplayMetrics().widthPixels;
        }
        // Keep the configured aspect ratio at the actual width
        int height = (int) (((float) imageSize.getHeight()) / imageSize.getWidth() * ((float) measuredWidth));
        ImageTextAdLoader imageTextAdLoader = new ImageTextAdLoader();
        String appId = templateThirdConfig.getAppId();
        // A null app id or slot id throws NullPointerException, and the callback is never invoked
        // in that case.
        if (appId != null) {
            String secondId = templateThirdConfig.getSecondId();
            if (secondId != null) {
                // The extra may be null and is passed through unchanged.
                imageTextAdLoader.loadImageTextAd(appId, secondId, measuredWidth, height, loadCallback, imageTextExtra);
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
