/*
 * Config model for Tencent banner items that reports the image config type; everything else comes
 * from QqItemBase, built from the given ad item.
 */
package ad.item.tencent.banner;

import androidx.annotation.RestrictTo;

import ad.third.qq.QqItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public final class TencentImageConfig extends QqItemBase {

    @Override
    @NotNull
    public ConfigType getConfigType() {
        return ConfigType.image;
    }

    public TencentImageConfig(@NotNull AdItem adItem) {
        super(adItem);
    }
}
