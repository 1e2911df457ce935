/*
 * Binds the shared Baidu settings from BaiduItemBase to the multi-image config type, and
 * BaiduLoader creates one per AdItem as the model for its banner load.
 */
package ad.third.baidu;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

/**
 * 百度 sdk 配置
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BaiduMultiImageItem extends BaiduItemBase {

    public BaiduMultiImageItem(@NotNull AdItem adItem) {
        super(adItem);
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.multiImage;
    }
}
