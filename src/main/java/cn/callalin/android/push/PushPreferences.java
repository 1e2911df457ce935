package cn.callalin.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.HashSet;
import java.util.List;

/**
 * What the push client keeps between launches: the push version (0 until the old MiPush setup is
 * migrated), the main channel and its token, the secondary token, the bound push id, the reported
 * city and province codes, and the old MiPush tags saved while migrating.
 */
public final class PushPreferences {
    private static final String NAME = "push_preferences";

    private PushPreferences() {
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The push version. */
    public static int getPushVersion() {
        return prefs().getInt("push_version", 0);
    }

    public static void setPushVersion(int version) {
        prefs().edit().putInt("push_version", version).apply();
    }

    /** Saves the main channel and its token. */
    public static void savePushToken(String provider, String token) {
        prefs().edit().putString("push_provider", provider).putString("push_token", token).apply();
    }

    public static String getProvider() {
        return prefs().getString("push_provider", "");
    }

    public static String getPushProvider() {
        return getProvider();
    }

    public static String getPushToken() {
        return prefs().getString("push_token", "");
    }

    /** Saves the token of the secondary (MiPush) channel. */
    public static void setSecondaryToken(String token) {
        prefs().edit().putString("secondary_token", token).apply();
    }

    /** The push id last bound to the user; empty when none. */
    public static String getPushId() {
        return prefs().getString("push_id", "");
    }

    public static void setPushId(String pushId) {
        prefs().edit().putString("push_id", pushId).apply();
    }

    /** The city code last reported. */
    public static String getCityCode() {
        return prefs().getString("city_code", "");
    }

    public static void setCityCode(String cityCode) {
        prefs().edit().putString("city_code", cityCode).apply();
    }

    /** The province code last reported. */
    public static String getProvinceCode() {
        return prefs().getString("province_code", "");
    }

    public static void setProvinceCode(String provinceCode) {
        prefs().edit().putString("province_code", provinceCode).apply();
    }

    /** Saves a list of old MiPush tags under the key. */
    public static void saveTags(String key, List<String> values) {
        prefs().edit().putStringSet(key, new HashSet<>(values)).apply();
    }
}
