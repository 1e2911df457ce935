/*
 * Shared helpers for vendor push integrations. They parse a JSON push payload into PushData,
 * launch PushActivity with that data and the provider name, and read app meta-data values with an
 * optional prefix. The OPPO and vivo helpers use readMetaData to check their credentials.
 */
package app.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.push.activity.PushActivity;
import cn.callalin.android.push.data.PushData;

import java.util.UUID;

import org.json.JSONObject;

public class PushUtils {

    /**
     * Absent keys are left to MiscUtils.optString. Malformed JSON or a null message is logged and
     * gives null.
     */
    public static PushData parsePushData(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);

            PushData pushData = new PushData();
            pushData.setDataContent(MiscUtils.optString(jsonObject, "data"));
            pushData.setPid(MiscUtils.optString(jsonObject, "pid"));
            pushData.setSuffix(MiscUtils.optString(jsonObject, "suffix"));
            pushData.setShowAction(MiscUtils.optString(jsonObject, "showAction"));
            pushData.setShowUrl(MiscUtils.optString(jsonObject, "showUrl"));
            pushData.setRequestId(MiscUtils.optString(jsonObject, "_request_id"));
            pushData.setMcUrl(MiscUtils.optString(jsonObject, "_mc_url"));
            return pushData;
        } catch (Exception e) {
            Logger.logException("Exception", e);
        }
        return null;
    }

    /**
     * A null payload launches nothing.
     */
    public static void startPushActivity(Context ctx, PushData pushData, String provider) {
        if (pushData == null) {
            return;
        }
        Intent activityIntent = new Intent(ctx, PushActivity.class);
        activityIntent.putExtra("_push_data", pushData);
        activityIntent.putExtra("_push_provider", provider);
        // A random action makes each launch intent distinct under Intent.filterEquals, so
        // successive pushes do not compare as the same intent.
        activityIntent.setAction(UUID.randomUUID().toString());
        // Android requires this flag when an activity is started from a context that is not an
        // activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(activityIntent);
    }

    /**
     * Reads meta-data of the package named by CallalinConfig. A null or empty prefix returns the
     * value as is. Otherwise the value must start with the prefix, which is removed. A missing
     * value, a prefix mismatch or any lookup failure gives null.
     */
    @Nullable
    public static String readMetaData(@NonNull Context context, String fullName, @Nullable String prefix) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(CallalinConfig.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null) {
                return null;
            }
            Object obj = applicationInfo.metaData.get(fullName);
            if (obj == null) {
                return null;
            }
            // Meta-data can hold numbers or booleans, so the value is turned into text before the
            // prefix check.
            String stringValue = obj.toString();
            if (StringUtils.isEmpty(prefix)) {
                return stringValue;
            }
            // Example: prefix "appkey=" with value "appkey=k1" returns "k1"; the value "k1" logs a
            // mismatch and returns null.
            if (!stringValue.startsWith(prefix)) {
                Logger.error(PushUtils.class.getSimpleName(), fullName + "的前缀不匹配");
                return null;
            }
            return stringValue.substring(prefix.length());
        } catch (Exception e) {
            Logger.logException(PushUtils.class.getSimpleName(), e);
        }
        return null;
    }
}
