/*
 * Config for template image-text ads: it reports the same image config type as ImageThirdConfig
 * but adds DetailType.template, so items are told apart from plain image configs by their detail
 * type.
 */
package advert.third.impl;

import androidx.annotation.RestrictTo;

import ad.third.toutiao.ToutiaoItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;
import cn.callalin.android.sdk.priv.item.third.config.DetailType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TemplateThirdConfig extends ToutiaoItemBase {
    @Override
    @NotNull
    public ConfigType getConfigType() {
        return ConfigType.image;
    }

    @Override
    @Nullable
    public DetailType getDetailType() {
        return DetailType.template;
    }

    public TemplateThirdConfig(@NotNull AdItem adItem) {
        super(adItem);
    }
}
