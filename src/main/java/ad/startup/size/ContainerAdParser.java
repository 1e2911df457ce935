/*
 * Recovers the raw ad JSON behind a rendered Baidu ad container by walking a chain of fields by
 * reflection from the container's second child. It then keeps the first entry of the JSON's "ad"
 * array as an AdClickListener. Any failure leaves ad null.
 */
package ad.startup.size;

import android.view.ViewGroup;

import app.advert.core.AdClickListener;
import app.ad.delay.AdUtils;
import app.advert.sdkinfo.JsonAdvert;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 从广告容器中解析广告数据
 */
public final class ContainerAdParser {

    @NotNull
    public final ViewGroup container;

    @Nullable
    public AdClickListener ad;

    public ContainerAdParser(@NotNull ViewGroup container) {
        this.container = container;

        try {
            // The walk starts at child index 1, and each step reads a named field; readFieldOfType
            // matches a field by name and type, and the last field is cast to String as the JSON
            // text.
            String obj = (String) AdUtils.readField(AdUtils.readFieldOfType(AdUtils.readField(AdUtils.readField(AdUtils.readField(container.getChildAt(1), "mListener"),
                    "f"), "a"), "z", "com.baidu.mobads.interfaces.IXAdResponseInfo"), "o");

            JSONObject jsonObject = new JSONObject(obj);
            // Only the first element of "ad" is used; an empty array throws and is caught below.
            JSONObject jsonObj = jsonObject.getJSONArray("ad").getJSONObject(0);
            JsonAdvert adInfo = new JsonAdvert(jsonObj);

            ad = adInfo.getEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public final AdClickListener getAd() {
        return ad;
    }
}
