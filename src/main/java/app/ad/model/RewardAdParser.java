/*
 * Extracts ad data from a SkyDexReward by following a chain of fields by reflection to the raw
 * response JSON. It wraps the first entry of that JSON's "ad" array in a JsonAdvert. On any
 * failure adInfo stays null, and getAd then returns null.
 */
package app.ad.model;

import app.advert.core.AdClickListener;
import app.ad.delay.AdUtils;
import app.advert.sdkinfo.JsonAdvert;

import com.handsgo.jiakao.android.SkyDexReward;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class RewardAdParser {

    @NotNull
    public final SkyDexReward reward;

    public JsonAdvert adInfo;

    public RewardAdParser(@NotNull SkyDexReward reward) {
        this.reward = reward;

        try {
            // 通过反射读取广告返回的原始 JSON
            String obj = (String) AdUtils.readField(AdUtils.readFieldOfType(AdUtils.readField(AdUtils.readField(reward, "aa"), "c"),
                    "z", "com.baidu.mobads.interfaces.IXAdResponseInfo"), "o");

            JSONObject jsonObject = new JSONObject(obj);
            JSONObject jsonObj = jsonObject.getJSONArray("ad").getJSONObject(0);
            adInfo = new JsonAdvert(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public final AdClickListener getAd() {
        // The field is read once into a local, so the null check and the getEntity call see the
        // same value.
        JsonAdvert adInfo = this.adInfo;
        return adInfo != null ? adInfo.getEntity() : null;
    }
}
