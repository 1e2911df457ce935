/*
 * Decides whether OPPO (Heytap) push can be used: the device must support it, and the app's
 * meta-data must hold both an app key and an app secret. isSupported initializes the Heytap push
 * manager once before it queries support.
 */
package app.push.oppo;

import android.content.Context;

import androidx.annotation.Nullable;

import app.core.util.StringUtils;

import app.push.util.PushUtils;

import cn.callalin.android.core.config.CallalinConfig;

import com.heytap.msp.push.HeytapPushManager;

public class OppoPushHelper {
    /**
     * Keeps HeytapPushManager.init to a single call per process.
     */
    public static boolean initialized;

    @Nullable
    public static String getAppKey(Context context) {
        return PushUtils.readMetaData(context, "OPPO_PUSH_APP_KEY", "appkey=");
    }

    @Nullable
    public static String getAppSecret(Context context) {
        return PushUtils.readMetaData(context, "OPPO_PUSH_APP_SECRET", "appsecret=");
    }

    public static void init(Context context) {
        if (!initialized) {
            HeytapPushManager.init(context, CallalinConfig.isDebug());
            initialized = true;
        }
    }

    public static boolean hasCredentials(Context context) {
        return StringUtils.isNotEmpty(getAppKey(context)) && StringUtils.isNotEmpty(getAppSecret(context));
    }

    public static boolean isSupported(Context context) {
        init(context);
        return HeytapPushManager.isSupportPush() && hasCredentials(context);
    }
}
