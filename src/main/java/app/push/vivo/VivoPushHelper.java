/*
 * Decides whether vivo push can be used and turns a vivo push parameter map into PushData.
 * isSupported needs device support from PushClient and a non-empty API key and app id in the app's
 * meta-data.
 */
package app.push.vivo;

import android.content.Context;

import androidx.annotation.Nullable;

import app.core.utils.Logger;
import app.core.util.StringUtils;

import app.push.util.PushUtils;

import cn.callalin.android.push.data.PushData;

import com.vivo.push.PushClient;

import java.util.Map;

public class VivoPushHelper {
    public static boolean hasCredentials(Context context) {
        // An empty prefix makes readMetaData return the stored value unchanged, with numeric
        // values turned into text.
        String apiKey = PushUtils.readMetaData(context, "com.vivo.push.api_key", "");
        String appId = PushUtils.readMetaData(context, "com.vivo.push.app_id", "");

        return StringUtils.isNotEmpty(apiKey) && StringUtils.isNotEmpty(appId);
    }

    public static boolean isSupported(Context context) {

        // Device support is checked first, so meta-data is read only on devices that support it.
        return PushClient.getInstance(context).isSupport() && hasCredentials(context);
    }

    @Nullable
    public static PushData parsePushData(Map<String, String> params) {
        try {
            PushData pushData = new PushData();
            pushData.setDataContent(params.get("data"));
            pushData.setPid(params.get("pid"));
            pushData.setSuffix(params.get("suffix"));
            pushData.setShowAction(params.get("showAction"));
            pushData.setShowUrl(params.get("showUrl"));
            pushData.setRequestId(params.get("_request_id"));
            pushData.setMcUrl(params.get("_mc_url"));
            return pushData;
        } catch (Exception e) {
            Logger.logException("Exception", e);
        }
        return null;
    }
}
