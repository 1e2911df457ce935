/*
 * Binds the shared Toutiao settings from ToutiaoItemBase to the multi-image config type;
 * ToutiaoLoader and ToutiaoBannerRenderer each create one from the AdItem as their model.
 */
package ad.third.config;

import androidx.annotation.RestrictTo;

import ad.third.toutiao.ToutiaoItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ToutiaoMultiImageItem extends ToutiaoItemBase {

    public ToutiaoMultiImageItem(@NotNull AdItem adItem) {
        super(adItem);
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.multiImage;
    }
}
