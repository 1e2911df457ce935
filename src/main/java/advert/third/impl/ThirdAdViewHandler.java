/*
 * Attaches a preloaded native ad to an item view when the view is built. prepare makes an
 * ImageThirdConfig from the item. buildResult looks the item up in ThirdDataPool and, if a
 * ThirdAdViewBinder is stored for it, registers the ad wrapper's pre-draw hook on the original
 * view.
 */
package advert.third.impl;

import androidx.annotation.RestrictTo;

import app.ad.display.AdItemCreateRequest;
import ad.third.preload.ThirdViewCallback;
import app.advert.layout.reforge.ReforgeHandler;
import advert.logic.view.reforge.ViewReforgeResult;
import app.ad.nativead.NativeAdWrapper;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdAdViewHandler extends ReforgeHandler<ImageThirdConfig> {
    @Override
    @NotNull
    public ImageThirdConfig prepare(@NotNull AdItemView adItemView, @NotNull AdItemCreateRequest adItemCreateRequest, @NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(adItemView, "originView");
        Intrinsics.checkNotNullParameter(adItemCreateRequest, "request");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        return new ImageThirdConfig(adItem);
    }

    @Override
    @NotNull
    public ViewReforgeResult buildResult(@NotNull AdItemView adItemView, @NotNull AdItemCreateRequest adItemCreateRequest, @NotNull AdItem adItem, @NotNull ImageThirdConfig imageThirdConfig) {
        Intrinsics.checkNotNullParameter(adItemView, "originView");
        Intrinsics.checkNotNullParameter(adItemCreateRequest, "request");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(imageThirdConfig, "config");
        // The pool is keyed by the AdItem; the config built in prepare is not used here.
        ThirdViewCallback data = ThirdDataPool.INSTANCE.getData(adItem);
        // Any other callback type, or no entry at all, counts as no data, so nothing is registered
        // but the view is still returned.
        if (!(data instanceof ThirdAdViewBinder)) {
            data = null;
        }
        ThirdAdViewBinder thirdAdViewBinder = (ThirdAdViewBinder) data;
        if (thirdAdViewBinder != null) {
            NativeAdWrapper nativeAdWrapper = thirdAdViewBinder.getData();
            if (nativeAdWrapper != null) {
                nativeAdWrapper.registerOnPreDraw(adItemView);
            }
        }
        // The original view is returned unchanged and marked handled whether or not an ad was
        // registered.
        return new ViewReforgeResult(adItemView, ReforgeType.HANDLED);
    }
}
