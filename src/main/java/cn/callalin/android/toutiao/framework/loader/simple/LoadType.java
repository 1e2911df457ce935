package cn.callalin.android.toutiao.framework.loader.simple;

/**
 * How a loader loads: the first page again (reload, pull down) or the page after the last one.
 */
public enum LoadType {
    RELOAD, FETCH_MORE
}
