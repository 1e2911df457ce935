/*
 * Loads a splash ad into a fixed container view for a StartUpImageConfig. The container is set
 * once, in the constructor. Each doLoad call builds a new SplashLoader and passes it the
 * container's context, the container itself, the config's app and position ids, the optional
 * listener, and the callback that receives a ContainerAdParser.
 */
package ad.startup.image;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import advert.data.params.AdRequestParams;
import app.ad.load.LoadCallback;

import ad.startup.size.ContainerAdParser;
import ad.startup.size.SplashAdListener;
import ad.startup.size.SplashLoader;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StartUpImageLoader extends ThirdLoader<ContainerAdParser, StartUpImageConfig, SplashAdListener> {

    /**
     * Target view for every load. Its context is also the Context handed to SplashLoader, so no
     * separate Context is kept.
     */
    @NotNull
    public final ViewGroup container;

    public StartUpImageLoader(@NotNull ViewGroup container) {
        // both ThirdLoader constructor arguments take their defaults
        super();
        Intrinsics.checkParameterIsNotNull(container, "container");
        this.container = container;
    }

    @Override
    public void doLoad(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem,
                       @NotNull StartUpImageConfig config, @Nullable SplashAdListener listener,
                       @NotNull LoadCallback<ContainerAdParser> callback, @Nullable AdRequestParams requestParams) {
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        Intrinsics.checkParameterIsNotNull(config, "config");
        // The listener and requestParams are not checked and may be null; the listener is
        // forwarded as it is.
        Intrinsics.checkParameterIsNotNull(callback, "loadCallback");

        // A fresh SplashLoader is made on each call, so no loader state carries over from one load
        // to the next.
        SplashLoader loader = new SplashLoader();
        Context context = container.getContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "container.context");
        ViewGroup viewGroup = container;
        String str = config.getAppId();
        // A null app id or position id makes throwNpe raise a NullPointerException before
        // SplashLoader.load is reached.
        if (str == null) {
            Intrinsics.throwNpe();
        }
        String str2 = config.getPositionId();
        if (str2 == null) {
            Intrinsics.throwNpe();
        }
        loader.load(context, viewGroup, str, str2, listener, callback);
    }
}
