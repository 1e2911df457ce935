/*
 * Reports a failed third-party ad load through three channels: an optional error code goes to the
 * stat logger, the throwable goes to the shared AdLogger under the ThirdLoader tag, and a named
 * event built from the ThirdLoader tag for this config and item is logged last. reportErrorCode
 * can also be called on its own; it logs a four-field record, or a fixed log line when the code is
 * null.
 */
package ad.third.preload;

import androidx.annotation.RestrictTo;

import app.core.lib.ads.engine.item.third.config.AdItemData;
import app.ad.delay.AdStatLogger;
import app.ad.log.AdLogger;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdErrorReporter {

    public final void reportException(@NotNull Throwable ex, @Nullable String str, @NotNull AdItem adItem, @NotNull AdItemData adItemData) {
        Intrinsics.checkNotNullParameter(ex, "ex");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(adItemData, "config");
        // A null code skips the stat record here, so reportErrorCode's own null branch is reached
        // only by direct calls.
        if (str != null) {
            reportErrorCode(str, adItemData);
        }
        AdLogger adLogger = AdLogger.Companion.get();
        adLogger.setTag("ThirdLoader");
        adLogger.append(ex);
        adLogger.flush();
        AdEvent.INSTANCE.logEventName(ThirdLoader.Companion.buildTag(adItemData, adItem) + "-拉取失败");
    }

    /**
     * The record order is config key, position id, config name, code; posId must be set, because a
     * null one throws NullPointerException before anything is logged.
     */
    public final void reportErrorCode(String str, AdItemData adItemData) {
        if (str != null) {
            AdStatLogger adStatLogger = AdStatLogger.instance;
            String[] strArr = new String[4];
            strArr[0] = adItemData.getConfigKey();
            String posId = adItemData.getPosId();
            if (posId != null) {
                strArr[1] = posId;
                strArr[2] = adItemData.getConfigName();
                strArr[3] = str;
                adStatLogger.log("proxySdk拉取广告失败", strArr);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        AdLogger adLogger = AdLogger.Companion.get();
        adLogger.setTag("ThirdLoader");
        adLogger.append("Oort fail as bad errorCode");
        adLogger.flush();
    }
}
