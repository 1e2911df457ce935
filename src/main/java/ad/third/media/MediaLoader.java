/*
 * Loads media reward ads for the third-party loading framework through one RewardAdController per
 * loader. doLoad registers the framework callback on the controller, then starts the load with the
 * SDK application context and the config's app and position ids. addListener and release act on
 * that same controller instance.
 */
package ad.third.media;

import android.app.Application;

import androidx.annotation.RestrictTo;

import app.ad.reward.MediaAd;
import app.ad.reward.MediaStateListener;
import app.ad.reward.RewardAdController;
import app.advert.core.AdSdk;

import advert.data.params.AdRequestParams;

import app.ad.load.LoadCallback;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MediaLoader extends ThirdLoader<MediaAd, MediaConfig, Void> {

    /**
     * Created once per loader and used by every method below, so the callback set in doLoad stays
     * on it until release clears it.
     */
    public final RewardAdController adWrapper;

    public MediaLoader() {
        this.adWrapper = new RewardAdController();
    }

    @Override
    public void doLoad(@NotNull AdOptions adOptions,
                     @NotNull Ad ad,
                     @NotNull AdItem adItem,
                     @NotNull MediaConfig config,
                     @Nullable Void aVoids,
                     @NotNull LoadCallback<MediaAd> loadCallback,
                     @Nullable AdRequestParams adRequestParams) {
        // Set before loadAd so the controller already holds the callback when the load reports
        // back.
        adWrapper.setLoadCallback(loadCallback);
        Application context = AdSdk.instance.getContext();
        String appId = config.getAppId();
        // A missing app or position id throws NullPointerException here, and no load is started.
        if (appId == null) {
            Intrinsics.throwNpe();
        }
        String posId = config.getPosId();
        if (posId == null) {
            Intrinsics.throwNpe();
        }
        adWrapper.loadAd(context,
                appId,
                posId);
    }

    public final void addListener(@NotNull MediaStateListener l) {
        Intrinsics.checkParameterIsNotNull(l, "l");
        adWrapper.setCallback(l);
    }

    /**
     * Clears the load callback held by the controller first, then calls the controller's showAd.
     */
    public final void release() {
        adWrapper.setLoadCallback(null);
        adWrapper.showAd();
    }

}
