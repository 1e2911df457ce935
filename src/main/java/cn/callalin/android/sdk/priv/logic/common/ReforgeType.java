package cn.callalin.android.sdk.priv.logic.common;

/**
 * What reforging an ad item (filling it from a third-party network) did with it: it was handled,
 * it is to be removed, or it was not this reforger's to handle.
 */
public enum ReforgeType {
    HANDLED, REMOVE, IGNORE
}
