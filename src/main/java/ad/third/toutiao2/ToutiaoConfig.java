/*
 * Toutiao ad item configuration: it wraps an AdItem through ToutiaoItemBase, which gives
 * ToutiaoLoader its app and position ids, and reports ConfigType.media.
 */
package ad.third.toutiao2;

import androidx.annotation.RestrictTo;

import ad.third.toutiao.ToutiaoItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

/**
 * 头条广告配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ToutiaoConfig extends ToutiaoItemBase {

    public ToutiaoConfig(@NotNull AdItem adItem) {
        super(adItem);
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.media;
    }

}
