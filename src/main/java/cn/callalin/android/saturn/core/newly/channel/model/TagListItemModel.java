package cn.callalin.android.saturn.core.newly.channel.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * A tag row of a channel's tag list: the tag, the local id of the channel it stands for (0 for a
 * plain tag) with that channel's value, such as the school's name, and whether subscribing is
 * offered even where it otherwise is not.
 */
public class TagListItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long localId;
    public String value;
    public TagDetailJsonData tagDetailJsonData;
    public boolean enableSubscribeByForce;

    public TagListItemModel() {
    }

    public TagListItemModel(long localId, String value, TagDetailJsonData tagDetailJsonData) {
        this.localId = localId;
        this.value = value;
        this.tagDetailJsonData = tagDetailJsonData;
    }

    public long getLocalId() {
        return localId;
    }

    public String getValue() {
        return value;
    }

    public TagDetailJsonData getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public boolean isEnableSubscribeByForce() {
        return enableSubscribeByForce;
    }

    public void setEnableSubscribeByForce(boolean enableSubscribeByForce) {
        this.enableSubscribeByForce = enableSubscribeByForce;
    }
}
