package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A picked comment of the header's friend-circle block.
 */
public class CommentsEntity {

    public String title;
    public String image;
    public String h5Link;

}
