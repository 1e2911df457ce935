package cn.callalin.android.push;

/**
 * What became of a push when the user opened it, as reported to the server by its name.
 */
public enum PushStatus {
    /** Opened through its URL or its activity. */
    OPEN,
    /** Nothing could open it. */
    ILLEGAL
}
