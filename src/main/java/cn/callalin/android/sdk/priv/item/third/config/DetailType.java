package cn.callalin.android.sdk.priv.item.third.config;

/**
 * How the detail of a third-party item is shown.
 */
public enum DetailType {
    template
}
