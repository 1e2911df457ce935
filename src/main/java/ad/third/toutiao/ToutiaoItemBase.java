/*
 * Supplies the Toutiao settings shared by its ad item configs: the ad id is the content params'
 * slot id, the type is fixed to toutiao, and configKey reads ToutiaoConfig's display name.
 * Subclasses such as ToutiaoMultiImageItem add the config type.
 */
package ad.third.toutiao;

import androidx.annotation.RestrictTo;

import app.core.lib.ads.engine.item.third.config.AdItemData;
import advert.toutiao.ToutiaoConfig;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.third.ThirdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 头条 sdk 配置
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ToutiaoItemBase extends AdItemData {

    public ToutiaoItemBase(@NotNull AdItem adItem) {
        super(adItem);
    }

    @Nullable
    @Override
    public String resolveAdId(@Nullable AdItemContentParams p) {
        // A null params object gives a null ad id; no slot id is looked up anywhere else.
        if (p != null) {
            return p.getSlotId();
        } else {
            return null;
        }
    }

    @NotNull
    @Override
    public String configKey() {
        return ToutiaoConfig.INSTANCE.getDisplayName();
    }

    @NotNull
    @Override
    public ThirdType thirdType() {
        return ThirdType.toutiao;
    }

    /**
     * The SDK version is reported here under thirdName. The display name goes through configKey.
     */
    @NotNull
    @Override
    public String thirdName() {
        return ToutiaoConfig.INSTANCE.getSdkVersion();
    }
}
