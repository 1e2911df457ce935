/*
 * Static reads and writes of user settings, mostly in the SharedPrefs store named by SP_NAME. Keys
 * passed to putUserGene and getUserGene are stored with the KEY_USER_GENE_ prefix, so they occupy
 * a key space apart from the plain getters. The category-list-changed flag and the car budget live
 * in that prefixed space. isWifiImageModeOnly instead reads the default shared preferences, and
 * loaded is held only in memory for the life of the process.
 */
package app.news.db;

import android.preference.PreferenceManager;

import app.core.util.SharedPrefs;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

public class UserConfig {

    private static final String SP_NAME = "__qc_user_config__";

    public static final String KEY_UPDATED_MAGIC_CODE = "magic_code";
    public static final String KEY_CHANNEL_CATEGORY = "get_category_list_from_net_count";
    public static final String KEY_NEWS_FONT_SIZE = "news_details_font_size";
    public static final String KEY_CAR_STATE = "__user_gene_car_state_";
    public static final String KEY_CAR_BUDGET = "_car_budget_";
    public static final String KEY_CHANNEL_LIST_CHANGED = "toutiao__category_list_changed";
    /**
     * Prefixed to every user-gene key, e.g. KEY_CAR_BUDGET is stored as "_user_gene__car_budget_".
     */
    private static final String KEY_USER_GENE_ = "_user_gene_";
    public static final String KEY_IMAGE_QUALITY_MODE = "download_image_wifi_mode";
    public static final String KEY_DETAILS_NIGHT_MODE = "details_night_mode";
    public static final String KEY_THEME = "toutiao__key_theme";
    //夜间模式切换
    public static final String KEY_THEME_CHANGE_FLAG = "toutiao__key_theme_change_flag";

    /**
     * Not persisted; each new process starts with false until markLoaded runs.
     */
    public static boolean loaded;

    public static void putInt(String key, int value) {
        SharedPrefs.putInt(SP_NAME, key, value);
    }

    public static int getInt(String key) {
        return SharedPrefs.getInt(SP_NAME, key, 0);
    }

    public static long getLong(String key) {
        // An absent key reads as -1000, unlike getLongWithDefault, where the caller picks the
        // default.
        return SharedPrefs.getLong(SP_NAME, key, -1000);
    }

    public static String getUserGene(String key) {
        return SharedPrefs.getString(SP_NAME, KEY_USER_GENE_ + key, "");
    }

    public static boolean isCategoryListChanged() {
        // Only the exact value "changed" counts; resetCategoryListChanged writes "", which reads
        // as false.
        return "changed".equals(getUserGene(KEY_CHANNEL_LIST_CHANGED));
    }

    public static boolean isMagicCodeValid() {
        // An absent key reads as "" and so returns false.
        return "7".equals(SharedPrefs.getString(SP_NAME, KEY_UPDATED_MAGIC_CODE, ""));
    }

    public static void incrementCategoryListFetchCount() {
        // Reads the current count (0 when absent) and writes it plus one, e.g. 0 becomes 1.
        SharedPrefs.putInt(SP_NAME, KEY_CHANNEL_CATEGORY, getCategoryListFetchCount() + 1);
    }

    public static boolean isWifiImageModeOnly() {
        // Reads the default shared preferences, so putBoolean with this key writes to a different
        // store than the one read here.
        return PreferenceManager.getDefaultSharedPreferences(CallalinConfig.getContext()).getBoolean(UserConfig.KEY_IMAGE_QUALITY_MODE, false);
    }

    public static boolean isDetailsNightMode() {
        return SharedPrefs.getBoolean(SP_NAME, UserConfig.KEY_DETAILS_NIGHT_MODE, false);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void markLoaded() {
        loaded = true;
    }

    public static void resetCategoryListChanged() {
        putUserGene(KEY_CHANNEL_LIST_CHANGED, "");
    }

    public static void markCategoryListChanged() {
        putUserGene(KEY_CHANNEL_LIST_CHANGED, "changed");
    }

    public static boolean getBoolean2(String key) {
        return SharedPrefs.getBoolean(SP_NAME, key, false);
    }

    public static void putUserGene(String key, String value) {
        // A null or empty key writes nothing; putLong behaves the same, while putInt, putString
        // and putBoolean pass keys through unchecked.
        if (StringUtils.isNotEmpty(key)) {
            SharedPrefs.putString(SP_NAME, KEY_USER_GENE_ + key, value);
        }
    }

    public static boolean getBooleanWithDefault(String key, boolean defValue) {
        return  SharedPrefs.getBoolean(SP_NAME, key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPrefs.putBoolean(SP_NAME, key, value);
    }

    public static int getNewsFontSize() {
        // An absent key reads as 1.
        return SharedPrefs.getInt(SP_NAME, KEY_NEWS_FONT_SIZE, 1);
    }

    /** The detail pages' font size (getNewsFontSize). */
    public static int getFontSize() {
        return getNewsFontSize();
    }

    public static int getCategoryListFetchCount() {
        return SharedPrefs.getInt(SP_NAME, KEY_CHANNEL_CATEGORY, 0);
    }

    public static void putLong(String key, long value) {
        if (StringUtils.isNotEmpty(key)) {
            SharedPrefs.putLong(SP_NAME, key, value);
        }
    }

    public static int getCarState() {
        // When no state is stored, the default depends on whether OpenWithToutiaoManager reports
        // itself enabled for the app context.
        return SharedPrefs.getInt(SP_NAME, KEY_CAR_STATE, OpenWithToutiaoManager.isEnabled(CallalinConfig.getContext()) ? 1 : 3);
    }

    public static String getCarBudget() {
        return getUserGene(KEY_CAR_BUDGET);
    }

    /** An absent key reads as null. */
    public static String getString(String key) {
        return SharedPrefs.getString(SP_NAME, key, null);
    }

    public static void putString(String key, String value) {
        SharedPrefs.putString(SP_NAME, key, value);
    }

    public static long getLongWithDefault(String key, long defaultLong) {
        return SharedPrefs.getLong(SP_NAME, key, defaultLong);
    }

    /** getLongWithDefault under the name the detail page calls. */
    public static long getLong(String key, long defaultLong) {
        return getLongWithDefault(key, defaultLong);
    }

}
