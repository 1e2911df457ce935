package cn.callalin.android.framework.video.lib.detail.model;

/**
 * The answer of a video action (follow, delete, open state): whether it succeeded.
 */
public class SuccRsp {

    public boolean succ;
}
