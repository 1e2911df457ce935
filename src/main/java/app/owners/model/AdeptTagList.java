package app.owners.model;

import cn.callalin.android.saturn.owners.model.GoodItemData;

import java.util.List;

/**
 * 擅长标签列表
 */
public class AdeptTagList {

    // 问题分类标签
    public List<GoodItemData> questionTags;

    // 车系标签
    public List<GoodItemData> carTags;

}
