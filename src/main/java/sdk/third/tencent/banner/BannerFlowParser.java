/*
 * Pulls the raw ad JSON out of a Tencent UnifiedBannerView by reflection and parses it with
 * AdResultInfo. All of this runs once, in the constructor. Callers read the outcome through
 * getParsedData, which returns null if any step failed.
 */
package sdk.third.tencent.banner;

import app.ad.delay.AdUtils;
import app.advert.core.AdClickListener;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import sdk.third.tencent.AdResultInfo;

public final class BannerFlowParser {

    @Nullable
    public AdClickListener parsedData;

    public BannerFlowParser(@NotNull UnifiedBannerView unifiedBannerView) {
        try {
            // Walks the SDK's internal fields by name down to the raw ad JSON
            Object bannerDelegate = AdUtils.getField(unifiedBannerView, "a");
            Object innerAd = AdUtils.getField(bannerDelegate, "b");
            Object adModel = AdUtils.getField(innerAd, "d");
            Object adInfo = AdUtils.getField(adModel, "a");
            Object json = AdUtils.getField(adInfo, "o");
            // The cast throws if the last field is not a JSONObject; that lands in the catch like
            // any failed field lookup.
            this.parsedData = new AdResultInfo((JSONObject) json).parse();
        } catch (Exception e) {
            // A failure is only printed, so construction completes on any Exception and parsedData
            // stays null.
            e.printStackTrace();
        }
    }

    @Nullable
    public final AdClickListener getParsedData() {
        // Null means parsing failed or produced nothing.
        return this.parsedData;
    }
}
