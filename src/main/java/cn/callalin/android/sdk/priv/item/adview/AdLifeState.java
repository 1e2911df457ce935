package cn.callalin.android.sdk.priv.item.adview;

/**
 * Where an ad view is in its life: created, shown, paused, or destroyed.
 */
public enum AdLifeState {
    INITIAL, LIVING, PAUSED, DESTROYED
}
