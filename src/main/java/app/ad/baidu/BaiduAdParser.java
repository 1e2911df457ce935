/*
 * Pulls a click listener out of a feed network response by walking three nested fields with
 * AdUtils.getField and converting the JSON object found at the end through JsonAdvert.
 */
package app.ad.baidu;

import app.advert.core.AdClickListener;
import app.advert.sdkinfo.JsonAdvert;
import app.ad.sdk.advert.internal.log.AdLog;
import app.ad.delay.AdUtils;

import com.handsgo.jiakao.android.SkyDexFeedNetworkResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class BaiduAdParser {
    @Nullable
    public AdClickListener feedAd;

    /**
     * If the last field is null, feedAd stays null. Any exception on the way, including a failed
     * cast below, is logged and swallowed, so callers must handle a null result.
     */
    public BaiduAdParser(@NotNull SkyDexFeedNetworkResponse ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        try {
            Object l = AdUtils.getField(ad, "L");
            Object a = AdUtils.getField(l, "a");
            Object y = AdUtils.getField(a, "y");
            if (y != null) {
                // The cast throws ClassCastException when the field holds something other than a
                // JSONObject, and the catch below absorbs it.
                JSONObject jsonObject = (JSONObject) y;
                feedAd = new JsonAdvert(jsonObject).getEntity();
            }
        } catch (Exception e) {
            AdLog.log("parse fail", "baidu", e, false);
        }
    }

    @Nullable
    public final AdClickListener getFeedAd() {
        return feedAd;
    }
}
