/*
 * Describes a Baidu multi-image ad item to the loading code: its config type, the baidu
 * third-party type, a key and name taken from ThirdPartySdkInfo, and an ad id read from the item's
 * content params.
 */
package ad.item.third.pool;

import androidx.annotation.RestrictTo;

import app.advert.sdkinfo.ThirdPartySdkInfo;
import app.core.lib.ads.engine.item.third.config.AdItemData;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;
import cn.callalin.android.sdk.priv.third.ThirdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public final class BaiduMultiImageConfig extends AdItemData {

    @Override
    @NotNull
    public ConfigType getConfigType() {
        return ConfigType.multiImage;
    }

    @Override
    @NotNull
    public String configKey() {
        // The key comes from the shared ThirdPartySdkInfo instance, so every instance of this
        // config returns the same key.
        return ThirdPartySdkInfo.INSTANCE.getDisplayName();
    }

    @Override
    @NotNull
    public String thirdName() {
        // thirdName returns the SDK version string reported by ThirdPartySdkInfo, not a display
        // name.
        String version = ThirdPartySdkInfo.INSTANCE.getSdkVersion();
        return version;
    }

    @Override
    @NotNull
    public ThirdType thirdType() {
        return ThirdType.baidu;
    }

    @Override
    @Nullable
    public String resolveAdId(@Nullable AdItemContentParams params) {
        // Without content params there is no place id to read, so the ad id is null.
        if (params != null) {
            return params.getPlaceId();
        } else {
            return null;
        }
    }

    public BaiduMultiImageConfig(@NotNull AdItem adItem) {
        super(adItem);
    }
}
