package ad.util;

import androidx.annotation.RestrictTo;

import java.util.Map;

import cn.callalin.android.sdk.advert.ad.AdOptions;

/**
 * Helpers for AdOptions.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOptionsUtils {

    private AdOptionsUtils() {
    }

    /**
     * A new AdOptions with the same settings and extras, so that changing the copy (as a retry
     * does) leaves the given options untouched. Views, providers and filters are shared.
     */
    public static AdOptions copyAdOptions(AdOptions source) {
        AdOptions.Builder builder = new AdOptions.Builder(source.getAdId())
                .setStyle(source.getStyle())
                .setUIConfig(source.getUIConfig())
                .setAdDataProvider(source.getAdDataProvider())
                .setInterfaceDomain(source.getInterfaceDomain())
                .setIgnoreProxyAd(source.isIgnoreProxyAd())
                .setAspectRatio(source.getAspectRatio())
                .setBottomView(source.getBottomView())
                .setDefaultBottomImageId(source.getDefaultBottomImageId())
                .setEnableStartUpBottom(source.isEnableStartUpBottom())
                .setGifOneShoot(source.isGifOneShoot())
                .setItemViewFactory(source.getAdItemCustomFactory())
                .setAdItemFilter(source.getAdItemFilter())
                .setForeverLoop(source.isForeverLoop())
                .setIndicatorColor(source.getIndicatorColor())
                .setIndicatorSelectedColor(source.getIndicatorSelectedColor())
                .setIndicatorSize(source.getIndicatorSize())
                .setScrollDuration(source.getAdItemScrollDurationMs())
                .setInterval(source.getInterval())
                .setEnabled(source.isEnabled())
                .setMaxAspectRatioDif(source.getMaxAspectRatioDif())
                .setShowNoInterestingIcon(source.isShowNoInterestingIcon());
        for (Map.Entry<String, String> extra : source.getTags().entrySet()) {
            builder.addExtra(extra.getKey(), extra.getValue());
        }
        AdOptions copy = builder.build();
        copy.setEnableCacheViewCount(source.isEnableCacheViewCount());
        copy.setDefaultImageId(source.getDefaultImageId());
        copy.setRebuildWhenCache(source.isRebuildWhenCache());
        copy.setOnPageChangeListener(source.getOnPageChangeListener());
        return copy;
    }
}
