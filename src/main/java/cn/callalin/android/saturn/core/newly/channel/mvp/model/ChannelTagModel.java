package cn.callalin.android.saturn.core.newly.channel.mvp.model;

public class ChannelTagModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String labelName;
    public long tagId;

    public String getLabelName() {
        return labelName;
    }

    public long getTagId() {
        return tagId;
    }
}
