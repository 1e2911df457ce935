/*
 * Loads and shows Toutiao reward ads by handing both steps to the shared ToutiaoAdHolder.instance,
 * so the loader itself keeps no state. doLoad takes the app id, the position id and an optional
 * screen orientation from the config and item, then passes them to the holder along with the
 * framework's callback. showAd later passes the loaded wrapper, an activity and a state listener
 * to the same holder.
 */
package ad.third.toutiao2;

import android.app.Activity;

import androidx.annotation.RestrictTo;

import advert.data.params.AdRequestParams;

import app.ad.load.LoadCallback;
import app.ad.toutiao.ToutiaoAdHolder;
import app.ad.toutiao.ToutiaoRewardAdWrapper;
import app.ad.toutiao.ToutiaoStateListener;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ToutiaoLoader extends ThirdLoader<ToutiaoRewardAdWrapper, ToutiaoConfig, Void> {

    public ToutiaoLoader() {
    }

    @Override
    public void doLoad(@NotNull AdOptions adOptions,
                     @NotNull Ad ad,
                     @NotNull AdItem adItem,
                     @NotNull ToutiaoConfig config,
                     @Nullable Void aVoids,
                     @NotNull LoadCallback<ToutiaoRewardAdWrapper> loadCallback,
                     @Nullable AdRequestParams adRequestParams) {
        String appId = config.getAppId();
        // If either id is missing, NullPointerException is thrown before the holder is called.
        if (appId == null) {
            Intrinsics.throwNpe();
        }
        String posId = config.getPosId();
        if (posId == null) {
            Intrinsics.throwNpe();
        }
        // Content params are optional: when they are absent, null is passed as the orientation
        // instead of failing.
        AdItemContentParams params = adItem.getContent().getParams();
        ToutiaoAdHolder.instance.load(
                appId,
                posId,
                params == null
                        ? null
                        : params.getScreenOrientation(),
                loadCallback);
    }

    /**
     * All three arguments must be non-null; after that check, display is left entirely to the
     * holder.
     */
    public final void showAd(@NotNull Activity activity,
                             @NotNull ToutiaoRewardAdWrapper toutiaoRewardAdWrapper,
                             @NotNull ToutiaoStateListener stateListener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(toutiaoRewardAdWrapper, "toutiaoRewardAdWrapper");
        Intrinsics.checkParameterIsNotNull(stateListener, "stateListener");
        ToutiaoAdHolder.instance.show(activity, toutiaoRewardAdWrapper, stateListener);
    }

}
