/*
 * Processes a successful third-party ad load. handleResult logs a success event, then checks the
 * listener's title and subtitle against the item's deny words. A match is tracked with a deny flag
 * and returned as an exception describing the word, so a non-null result means the ad was
 * rejected. With no match, the success is tracked and the listener's data is submitted. A load
 * into an inactive Activity is then logged as a missed show, and the success is written to the
 * stat logger. The class keeps no state.
 */
package ad.third.preload;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RestrictTo;

import app.core.util.StringUtils;
import app.advert.core.AdClickListener;
import app.core.lib.ads.engine.item.third.config.AdItemData;
import app.ad.delay.AdStatLogger;
import app.advert.util.ActivityUtils;
import app.ad.log.AdLogger;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.ProxyDataSubmitter;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.item.third.reward.ThirdUtils;
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent;
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;
import cn.callalin.android.sdk.priv.logic.stat.track.base.TrackFlag;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.Pair;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdResultHandler {

    @Nullable
    public final Exception handleResult(@Nullable AdClickListener adClickListener, @NotNull AdItem adItem, @NotNull AdItemData adItemData, @Nullable AdView adView) {
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(adItemData, "config");
        AdEvent.INSTANCE.logEventName(ThirdLoader.Companion.buildTag(adItemData, adItem) + "-拉取成功");
        // The title is checked before the subtitle, and the first deny word hit in either one
        // wins; null means the ad may be used.
        String findDenyWord = findDenyWord(adItem, adClickListener);
        if (findDenyWord != null) {
            ThirdUtils thirdUtils = ThirdUtils.instance;
            OsTrackType osTrackType = OsTrackType.proxyRequestSuccess;
            TrackFlag trackFlag = TrackFlag.deny;
            Pair[] pairArr = new Pair[2];
            pairArr[0] = new Pair("denyWord", findDenyWord);
            String key = adItemData.getKey();
            // The config key is required for deny tracking; a null key throws NullPointerException
            // instead of returning the rejection exception.
            if (key != null) {
                pairArr[1] = new Pair("key", key);
                thirdUtils.track(adItem, osTrackType, trackFlag, MapsKt.mapOf(pairArr));
                return new RuntimeException("forbidden by '" + findDenyWord + "' with wolds:" + adItem.getContent().getDenyWord() + ',' + "title:" + (adClickListener != null ? adClickListener.getTitle() : null) + ",subTitle:" + (adClickListener != null ? adClickListener.getSubTitle() : null));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            ThirdUtils.instance.track(adItem, OsTrackType.proxyRequestSuccess, null, null);
            if (adClickListener == null) {
                AdLogger adLogger = AdLogger.Companion.get();
                adLogger.setTag("ThirdLoader");
                adLogger.append("Post fail with null ProxyData");
                adLogger.flush();
            } else {
                // findDenyWord is always null on this branch, so the listener's deny word is
                // cleared before submission.
                adClickListener.setDenyWord(findDenyWord);
                ProxyDataSubmitter.instance.submit(adItem.getAdSpaceId(), adItem.getAdvertId(), adItem.getResourceId(), adClickListener);
            }
            checkMissedShow(adView, adItem, adItemData);
            reportSuccess(adItemData);
            return null;
        }
    }

    public final void checkMissedShow(AdView adView, AdItem adItem, AdItemData adItemData) {
        Object context;
        if (adView == null) {
            return;
        }
        Context viewContext = adView.getContext();
        // Only an Activity context can be checked for activity; any other context skips the
        // missed-show event.
        if (viewContext instanceof Activity) {
            context = viewContext;
        } else {
            context = null;
        }
        Activity activity = (Activity) context;
        if (activity != null && !ActivityUtils.INSTANCE.isActive(activity)) {
            AdEvent adEvent = AdEvent.INSTANCE;
            adEvent.logEventName(adItemData.getConfigKey() + adItemData.getConfigType().getCName() + adItem.getAdvertId() + "-错过展示");
        }
    }

    public final String findDenyWord(AdItem adItem, AdClickListener adClickListener) {
        List<String> denyWord = adItem.getContent().getDenyWord();
        // Null and empty lists both mean nothing is denied, so no text is compared.
        if (denyWord == null || denyWord.isEmpty()) {
            return null;
        }
        String matchDenyWord = matchDenyWord(denyWord, adClickListener != null ? adClickListener.getTitle() : null);
        return matchDenyWord != null ? matchDenyWord : matchDenyWord(denyWord, adClickListener != null ? adClickListener.getSubTitle() : null);
    }

    /**
     * A null or empty text never matches, and words are tried in list order. Regex.matches needs
     * the whole text to match, so for words ["loan", "win.*"] the title "Big win today" gives
     * null, while "win a prize" returns "win.*".
     */
    public final String matchDenyWord(List<String> list, String str) {
        if (str == null || StringUtils.isEmpty(str)) {
            return null;
        }
        // a deny word matches either as a substring or as a full regex
        for (String word : list) {
            if (str.contains(word) || new Regex(word).matches(str)) {
                return word;
            }
        }
        return null;
    }

    /**
     * This is the same record as the failure path without the code: config key, position id,
     * config name. A null posId throws NullPointerException.
     */
    public final void reportSuccess(AdItemData adItemData) {
        AdStatLogger adStatLogger = AdStatLogger.instance;
        String[] strArr = new String[3];
        strArr[0] = adItemData.getConfigKey();
        String posId = adItemData.getPosId();
        if (posId != null) {
            strArr[1] = posId;
            strArr[2] = adItemData.getConfigName();
            adStatLogger.log("proxySdk拉取广告成功", strArr);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
