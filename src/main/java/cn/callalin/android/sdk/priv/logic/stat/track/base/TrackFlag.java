package cn.callalin.android.sdk.priv.logic.stat.track.base;

/**
 * A flag sent with a track call, by its name; deny marks a show or click the app refused.
 */
public enum TrackFlag {
    deny
}
