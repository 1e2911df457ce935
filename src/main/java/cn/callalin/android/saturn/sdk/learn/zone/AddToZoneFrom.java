package cn.callalin.android.saturn.sdk.learn.zone;

/**
 * Where a request to join a study zone came from: exercise entries go through the once-only
 * new-user prompt, others open the join page each time.
 */
public enum AddToZoneFrom {
    EXERCISE,
    SATURN_HOT_TAB
}
