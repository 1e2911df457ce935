/*
 * Toutiao configuration for a startup-image ad item; it identifies itself by the startUpImage
 * config type and exposes its position id as the splash code id.
 */
package app.ad.splash.toutiao;

import androidx.annotation.RestrictTo;

import ad.third.toutiao.ToutiaoItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public final class StartUpImageConfig extends ToutiaoItemBase {
    public StartUpImageConfig(@NotNull AdItem adItem) {
        super(adItem);
    }

    @Override
    @NotNull
    public ConfigType getConfigType() {
        // ThirdPartySplashLoader casts item data to this class, so splash item data must be built
        // as this type.
        return ConfigType.startUpImage;
    }

    /** The Toutiao code id of the splash slot: the config's position id. */
    @Nullable
    public final String getCodeId() {
        return getPosId();
    }
}
