/*
 * Reads the raw ad JSON held in a field of a Tencent NativeADDataRef and parses it with
 * AdResultInfo, once, in the constructor. The result is exposed through getParsedData.
 */
package sdk.third.tencent.banner;

import androidx.annotation.RestrictTo;

import app.ad.delay.AdUtils;
import app.ad.sdk.advert.internal.log.AdLog;
import app.advert.core.AdClickListener;

import com.qq.e.ads.nativ.NativeADDataRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import sdk.third.tencent.AdResultInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NativeFlowParser {

    @Nullable
    public AdClickListener parsedData;

    public NativeFlowParser(@NotNull NativeADDataRef nativeADDataRef) {
        try {
            Object json = AdUtils.getField(nativeADDataRef, "q");
            // A non-JSONObject field value makes the cast throw, and the catch handles it like a
            // failed lookup.
            this.parsedData = new AdResultInfo((JSONObject) json).parse();
        } catch (Exception e) {
            // Errors are logged under the tencent tag and swallowed, leaving parsedData null
            // rather than failing construction.
            AdLog.log("flow data parse error", "tencent", e, false);
        }
    }

    @Nullable
    public final AdClickListener getParsedData() {
        return this.parsedData;
    }
}
