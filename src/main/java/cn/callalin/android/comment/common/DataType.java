package cn.callalin.android.comment.common;

/**
 * Which comment list of an article a load is for: its hot comments or all of them, newest first.
 */
public enum DataType {
    HOT,
    LATEST
}
