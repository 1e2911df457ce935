package cn.callalin.android.sdk.priv.tencent;

/**
 * What a click on a Tencent ad did, as parsed from its data; ERROR when it could not be told.
 */
public enum TencentClickType {
    ERROR
}
