/*
 * Loads a banner-style splash ad through SplashAdController for a BannerImageConfig. The activity
 * and container are fixed at construction. Each doLoad call builds a new controller and passes it
 * the activity, the config's app and position ids, the container, the optional load args, and the
 * callback that receives BannerAdData.
 */
package app.advert.banner.image;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import advert.data.params.AdRequestParams;
import app.ad.load.LoadCallback;

import app.ad.splash.BannerAdData;
import app.ad.splash.BannerLoadArgs;
import app.ad.splash.SplashAdController;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BannerImageLoader extends ThirdLoader<BannerAdData, BannerImageConfig, BannerLoadArgs> {

    /**
     * Host activity handed to the controller on every load; the container's own context is not
     * used here.
     */
    @NotNull
    public final Activity activity;

    @NotNull
    public final ViewGroup container;

    public BannerImageLoader(@NotNull Activity activity, @NotNull ViewGroup container) {
        // both ThirdLoader constructor arguments take their defaults
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(container, "container");
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void doLoad(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem,
                       @NotNull BannerImageConfig config, @Nullable BannerLoadArgs listener,
                       @NotNull LoadCallback<BannerAdData> callback, @Nullable AdRequestParams requestParams) {
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(callback, "loadCallback");
        // A new controller is made for each call; the loader keeps none.
        SplashAdController controller = new SplashAdController();
        Activity activity = this.activity;
        String str = config.getAppId();
        // A null app id or position id makes throwNpe raise a NullPointerException before loadAd
        // is called.
        if (str == null) {
            Intrinsics.throwNpe();
        }
        String str2 = config.getPositionId();
        if (str2 == null) {
            Intrinsics.throwNpe();
        }
        // The ids come before the container in this call; the listener here is the nullable
        // BannerLoadArgs and is passed on unchecked.
        controller.loadAd(activity, str, str2, this.container, listener, callback);
    }
}
