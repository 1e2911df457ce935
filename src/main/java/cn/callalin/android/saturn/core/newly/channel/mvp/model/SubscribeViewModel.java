package cn.callalin.android.saturn.core.newly.channel.mvp.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * The subscribe button of a tag: the tag, the local id and value of the channel it stands for, and
 * whether subscribing is offered even where it otherwise is not.
 */
public class SubscribeViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long localId;
    public TagDetailJsonData tagDetailJsonData;
    public String value;
    public boolean enableSubscribeByForce;

    public SubscribeViewModel() {
    }

    public SubscribeViewModel(long localId, TagDetailJsonData tagDetailJsonData, String value) {
        this(localId, tagDetailJsonData, value, false);
    }

    public SubscribeViewModel(long localId, TagDetailJsonData tagDetailJsonData, String value, boolean enableSubscribeByForce) {
        this.localId = localId;
        this.tagDetailJsonData = tagDetailJsonData;
        this.value = value;
        this.enableSubscribeByForce = enableSubscribeByForce;
    }

    public long getLocalId() {
        return localId;
    }

    public TagDetailJsonData getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnableSubscribeByForce() {
        return enableSubscribeByForce;
    }
}
