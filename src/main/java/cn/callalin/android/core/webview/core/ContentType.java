package cn.callalin.android.core.webview.core;

/**
 * The kinds of media a page's file input may ask for, each with the MIME type its pickers take.
 */
public enum ContentType {
    IMAGE("image/*"),
    VIDEO("video/*"),
    AUDIO("audio/*");

    public final String type;

    ContentType(String type) {
        this.type = type;
    }
}
