/*
 * Decides whether an ad item belongs to Tuia from its click URL. validate returns Valid only when
 * mcAdType equals tuia and NotMyConfig in every other case, and it logs the empty-URL, other-type
 * and error paths.
 */
package ad.third.tuia;

import android.net.Uri;

import app.core.util.StringUtils;
import app.ad.log.AdLogger;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * 推啊专属配置，通过判断链接是否包含mcAdType=tuia
 */
public final class TuiaConfigValidator {

    public final AdItem item;

    public TuiaConfigValidator(@NotNull AdItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    @NotNull
    public ValidType validate() {
        String it = this.item.getClickUrl();
        // An empty click URL is rejected and logged before any parsing.
        if (StringUtils.isEmpty(it)) {
            AdLogger log;
            (log = AdLogger.factory.create()).clear();
            log.append("Tuia config check fail");
            log.submit();
            return ValidType.NotMyConfig;
        }

        try {
            String mcAdType = Uri.parse(it).getQueryParameter("mcAdType");
            // A present, non-blank value decides the result, and the comparison is exact, so a
            // value such as TUIA or tuia2 is logged and rejected.
            if (mcAdType != null && !StringsKt.isBlank(mcAdType)) {
                if (Intrinsics.areEqual("tuia", mcAdType)) {
                    return ValidType.Valid;
                }

                AdLogger log;
                (log = AdLogger.factory.create()).clear();
                log.append("mcAdType found,but not my config");
                log.submit();
                return ValidType.NotMyConfig;
            }

            // A missing parameter, or one holding only blanks, returns NotMyConfig without a log
            // entry.
            return ValidType.NotMyConfig;
        } catch (Exception e) {
            // Any parsing failure is logged together with the exception and treated as not this
            // config instead of being propagated.
            AdLogger log;
            (log = AdLogger.factory.create()).append(e);
            log.append("Tuia config check fail");
            log.submit();
            return ValidType.NotMyConfig;
        }
    }

}
