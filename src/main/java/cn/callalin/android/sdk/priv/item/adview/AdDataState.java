package cn.callalin.android.sdk.priv.item.adview;

/**
 * Whether an ad view's data is loaded: not yet, loaded, or failed.
 */
public enum AdDataState {
    NOT_LOADED, LOAD_SUC, LOAD_FAIL
}
