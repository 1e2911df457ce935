/*
 * Supplies the Baidu settings shared by Baidu ad item configs: the ad id is the content params'
 * place id, the third-party type is fixed to baidu, and configKey and thirdName are filled from
 * ThirdPartySdkInfo's display name and SDK version. Subclasses such as BaiduMultiImageItem add the
 * config type.
 */
package ad.third.baidu;

import androidx.annotation.RestrictTo;

import app.advert.sdkinfo.ThirdPartySdkInfo;
import app.core.lib.ads.engine.item.third.config.AdItemData;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.third.ThirdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 百度 sdk 配置
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class BaiduItemBase extends AdItemData {

    public BaiduItemBase(@NotNull AdItem adItem) {
        super(adItem);
    }

    @Nullable
    @Override
    public String resolveAdId(@Nullable AdItemContentParams p) {
        // A null params object yields a null ad id instead of an exception.
        if (p != null) {
            return p.getPlaceId();
        } else {
            return null;
        }
    }

    @NotNull
    @Override
    public String configKey() {
        return ThirdPartySdkInfo.INSTANCE.getDisplayName();
    }

    @NotNull
    @Override
    public ThirdType thirdType() {
        return ThirdType.baidu;
    }

    @NotNull
    @Override
    public String thirdName() {
        return ThirdPartySdkInfo.INSTANCE.getSdkVersion();
    }
}
