/*
 * Wraps an ad item as a startUpImage configuration built on BaiduItemBase; StartUpImageLoader
 * reads its app and position ids.
 */
package ad.startup.image;

import androidx.annotation.RestrictTo;

import ad.third.baidu.BaiduItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StartUpImageConfig extends BaiduItemBase {

    public StartUpImageConfig(@NotNull AdItem adItem) {
        super(adItem);
        // This null check runs only after super(adItem), so a null item reaches the base
        // constructor first.
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.startUpImage;
    }
}
