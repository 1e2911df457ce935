package cn.callalin.android.sdk.priv.logic.stat.track.base;

/**
 * The moments at which an ad item's outside statistics are called; an entry's type names one.
 */
public enum OsTrackType {
    view, click, dplInspectSuccess, dplInspectError, proxyRequestStart, proxyRequestSuccess,
    downloadStart, downloadFinish, installStart, installFinish
}
