package cn.callalin.android.core.webview.tracker;

/**
 * A page event of a web view that the tracker records.
 */
public enum Event {
    PAGE_START,
    PAGE_FINISHED
}
