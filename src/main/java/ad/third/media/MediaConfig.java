/*
 * Ad item configuration for the media loader: it wraps an AdItem through QqItemBase and reports
 * ConfigType.media as its type.
 */
package ad.third.media;

import androidx.annotation.RestrictTo;

import ad.third.qq.QqItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

/**
 * 媒体广告配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MediaConfig extends QqItemBase {

    /**
     * The item goes straight to QqItemBase, and MediaLoader reads the inherited getAppId and
     * getPosId.
     */
    public MediaConfig(@NotNull AdItem adItem) {
        super(adItem);
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.media;
    }

}
