/*
 * Reads and writes single values in the _core_pref preferences file, one getter and setter pair
 * per key. Every access goes through getPrefs, and this class keeps no values in fields. Keys that
 * were never set read as 0, false or an empty string.
 */
package app.core;

import android.content.SharedPreferences;

import app.core.util.SharedPrefs;

public class SettingsStore {
    public static SharedPreferences getPrefs() {
        return SharedPrefs.get("_core_pref");
    }

    public static void setWhiteListVersion(long version) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("white_list_version", version);
        SharedPrefs.save(editor);
    }

    public static long getWhiteListVersion() {
        return getPrefs().getLong("white_list_version", 0);
    }

    public static void setServerTaskNextRequestTime(long time) {
        // Unlike the other setters, this one applies the edit directly instead of going through
        // SharedPrefs.save.
        getPrefs().edit().putLong("server_task_next_request_time", time).apply();
    }

    public static long getServerTaskNextRequestTime() {
        return getPrefs().getLong("server_task_next_request_time", 0);
    }

    public static boolean isClickLogEditMode() {
        return getPrefs().getBoolean("click_log_edit_mode_on", false);
    }

    public static void setClickLogEditMode(boolean isOn) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("click_log_edit_mode_on", isOn);
        SharedPrefs.save(editor);
    }

    public static void setBaiduLastUpload(long currentTime) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("baidu_last_upload", currentTime);
        SharedPrefs.save(editor);
    }

    /**
     * 0 means no upload time has been stored yet.
     */
    public static long getBaiduLastUpload() {
        return getPrefs().getLong("baidu_last_upload", 0);
    }

    public static String getEncryptedPhone() {
        return getPrefs().getString("encrypt_phone_num", "");
    }

    /**
     * The phone string is stored as passed; nothing in this method encrypts it.
     */
    public static void saveEncryptedPhone(String phone) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("encrypt_phone_num", phone);
        SharedPrefs.save(editor);
    }
}
