package cn.callalin.android.saturn.learn.home.data;

import java.io.Serializable;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * 信息流中插入的“发表话题”卡片：话题标签、按钮文字、封面图和在信息流中的位置。
 */
public class FlowTopicPublishJsonData implements Serializable {
    private int position;
    private TagDetailJsonData tag;
    private String buttonName;
    private String coverImage;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TagDetailJsonData getTag() {
        return tag;
    }

    public void setTag(TagDetailJsonData tag) {
        this.tag = tag;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
