package app.ad.toutiao;

import app.advert.core.AdClickListener;
import app.advert.sdkinfo.JsonAdvert;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the raw data held inside a Toutiao native ad into an AdClickListener: a JSON object, or
 * its text, is mapped by JsonAdvert; anything else gives no info.
 */
public final class NativeAdParser {

    @Nullable
    private final Object data;

    public NativeAdParser(@Nullable Object data) {
        this.data = data;
    }

    @Nullable
    public AdClickListener parse() throws JSONException {
        if (data instanceof JSONObject) {
            return new JsonAdvert((JSONObject) data).entity;
        }
        if (data instanceof String) {
            return new JsonAdvert(new JSONObject((String) data)).entity;
        }
        return null;
    }
}
