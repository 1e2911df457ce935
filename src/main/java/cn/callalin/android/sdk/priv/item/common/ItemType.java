package cn.callalin.android.sdk.priv.item.common;

/**
 * The kind of show an ad item has, worked out from its show time when the ad is prepared.
 */
public enum ItemType {
    TYPE_A, TYPE_S, TYPE_T
}
