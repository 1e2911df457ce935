package cn.callalin.android.sdk.priv.util.debug.data;

/**
 * The kinds of entries of the ad debug log: errors, and the ad data read from the cache database.
 */
public enum AdLogType {
    ERROR, TYPE_DB_DATA
}
