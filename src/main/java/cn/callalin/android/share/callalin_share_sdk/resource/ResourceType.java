package cn.callalin.android.share.callalin_share_sdk.resource;

/**
 * The kind of a share resource's data: an image file, an image URL or a bitmap.
 */
public enum ResourceType {
    FILE,
    URL,
    BITMAP
}
