package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A picked comment of the header's friend-circle block.
 */
public class CommentsEntity implements BaseModel {

    public String title;
    public String image;
    public String h5Link;

}
