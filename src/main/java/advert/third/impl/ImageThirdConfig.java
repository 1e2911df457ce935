/*
 * Image-type config for a third-party ad item: it reports ConfigType.image and inherits the rest
 * from its base class, including how its fields are read from the AdItem.
 */
package advert.third.impl;

import androidx.annotation.RestrictTo;

import ad.third.toutiao.ToutiaoItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ImageThirdConfig extends ToutiaoItemBase {
    @Override
    @NotNull
    public ConfigType getConfigType() {
        return ConfigType.image;
    }

    public ImageThirdConfig(@NotNull AdItem adItem) {
        super(adItem);
    }
}
