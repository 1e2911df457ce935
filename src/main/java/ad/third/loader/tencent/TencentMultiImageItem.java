/*
 * Binds the shared Tencent settings from QqItemBase to the multi-image config type; TencentLoader
 * and TencentBannerRenderer each create one from the AdItem as their model.
 */
package ad.third.loader.tencent;

import androidx.annotation.RestrictTo;

import ad.third.qq.QqItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TencentMultiImageItem extends QqItemBase {

    public TencentMultiImageItem(@NotNull AdItem adItem) {
        super(adItem);
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.multiImage;
    }
}
