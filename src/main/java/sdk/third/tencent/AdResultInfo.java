package sdk.third.tencent;

import app.advert.core.AdClickListener;
import app.advert.sdkinfo.JsonAdvert;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * A Tencent ad's raw JSON read into an AdClickListener: the fields are mapped as JsonAdvert maps
 * the networks' ad JSON, and the SDK fields are Tencent's.
 */
public final class AdResultInfo {

    @NotNull
    private final JSONObject json;

    public AdResultInfo(@NotNull JSONObject json) {
        this.json = json;
    }

    @Nullable
    public AdClickListener parse() {
        AdClickListener info = new JsonAdvert(json).getEntity();
        if (info != null) {
            info.setSdkVersion(TencentInfo.INSTANCE.getSdkVersion());
            info.setThirdType(TencentInfo.INSTANCE.getChannelName());
            info.setVersionDate(TencentInfo.INSTANCE.getVersionDate());
        }
        return info;
    }
}
