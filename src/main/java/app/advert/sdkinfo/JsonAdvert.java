/*
 * Converts one ad JSON object into an AdClickListener. The object starts fully defaulted, then the
 * raw JSON and the text fields read with optString are copied in. Deep-link fields are read from
 * the nested "apo" object, and the SDK version, third-party type and version date come from
 * ThirdPartySdkInfo rather than from the JSON.
 */
package app.advert.sdkinfo;

import app.advert.core.AdClickListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class JsonAdvert {

    @Nullable
    public AdClickListener entity;

    public JsonAdvert(@NotNull JSONObject obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // All 18 properties start with their defaults (mask 0x3FFFF).
        this.entity = new AdClickListener(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null);
        AdClickListener adClickListener = this.entity;
        if (adClickListener != null) {
            // Keeps the whole incoming object as a compact string alongside the parsed fields.
            adClickListener.setRawJson(obj.toString());
        }
        AdClickListener adClickListener2 = this.entity;
        if (adClickListener2 != null) {
            // optString returns an empty string for a missing key, so absent fields become ""
            // rather than null.
            adClickListener2.setClickUrl(obj.optString("curl"));
        }
        AdClickListener adClickListener3 = this.entity;
        if (adClickListener3 != null) {
            adClickListener3.setTitle(obj.optString("tit"));
        }
        AdClickListener adClickListener4 = this.entity;
        if (adClickListener4 != null) {
            adClickListener4.setDescription(obj.optString("desc"));
        }
        AdClickListener adClickListener5 = this.entity;
        if (adClickListener5 != null) {
            adClickListener5.setImageUrl(obj.optString("w_picurl"));
        }
        AdClickListener adClickListener6 = this.entity;
        if (adClickListener6 != null) {
            adClickListener6.setVideoUrl(obj.optString("vurl"));
        }
        AdClickListener adClickListener7 = this.entity;
        if (adClickListener7 != null) {
            // The cover reads the same key as the image, so both always hold the same URL.
            adClickListener7.setCoverUrl(obj.optString("w_picurl"));
        }
        AdClickListener adClickListener8 = this.entity;
        if (adClickListener8 != null) {
            // These values come from fixed constants, so they are the same for every ad.
            adClickListener8.setSdkVersion(ThirdPartySdkInfo.INSTANCE.getSdkVersion());
        }
        AdClickListener adClickListener9 = this.entity;
        if (adClickListener9 != null) {
            adClickListener9.setThirdType(ThirdPartySdkInfo.INSTANCE.getThirdTypeName());
        }
        // If "apo" is missing or is not an object, both deep-link setters are skipped and those
        // fields keep their constructor defaults.
        JSONObject optJSONObject = obj.optJSONObject("apo");
        if (optJSONObject != null) {
            AdClickListener adClickListener10 = this.entity;
            if (adClickListener10 != null) {
                adClickListener10.setDeepLinkPage(optJSONObject.optString("page"));
            }
            AdClickListener adClickListener11 = this.entity;
            if (adClickListener11 != null) {
                adClickListener11.setDeepLinkFallback(optJSONObject.optString("fallback"));
            }
        }
        AdClickListener adClickListener12 = this.entity;
        if (adClickListener12 != null) {
            adClickListener12.setVersionDate(ThirdPartySdkInfo.INSTANCE.getVersionDate());
        }
    }

    @Nullable
    public final AdClickListener getEntity() {
        return this.entity;
    }
}
