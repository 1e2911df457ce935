/*
 * Supplies the Tencent settings shared by its ad item configs: the ad id is the content params'
 * position id, the type is fixed to qq, and configKey and thirdName are filled from TencentInfo's
 * display name and SDK version. Subclasses such as TencentMultiImageItem add the config type.
 */
package ad.third.qq;

import androidx.annotation.RestrictTo;

import app.core.lib.ads.engine.item.third.config.AdItemData;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.third.ThirdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sdk.third.tencent.TencentInfo;

/**
 * 腾讯 sdk 配置
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class QqItemBase extends AdItemData {

    public QqItemBase(@NotNull AdItem adItem) {
        super(adItem);
    }

    @Nullable
    @Override
    public String resolveAdId(@Nullable AdItemContentParams p) {
        // Null params give a null ad id instead of an exception.
        if (p != null) {
            return p.getPosId();
        } else {
            return null;
        }
    }

    @NotNull
    @Override
    public String configKey() {
        return TencentInfo.INSTANCE.getDisplayName();
    }

    @NotNull
    @Override
    public ThirdType thirdType() {
        return ThirdType.qq;
    }

    @NotNull
    @Override
    public String thirdName() {
        return TencentInfo.INSTANCE.getSdkVersion();
    }
}
