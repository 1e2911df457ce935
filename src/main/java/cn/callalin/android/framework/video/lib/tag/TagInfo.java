package cn.callalin.android.framework.video.lib.tag;

/**
 * The detail of a video tag as the tag page loads it; no caller reads its fields yet.
 */
public class TagInfo {
}
