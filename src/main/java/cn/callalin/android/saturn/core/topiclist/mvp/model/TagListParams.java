package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TagListParams implements java.io.Serializable {
    public boolean autoLoadAd;
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagDetailJsonData;
    public long tagId;
    public cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab selectedTag;
    public boolean detailMode;
    public Object hideTabs;
    public boolean localId;

    public boolean isAutoLoadAd() {
        return autoLoadAd;
    }

    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagDetailJsonData(cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagDetailJsonData) {
        this.tagDetailJsonData = tagDetailJsonData;
    }

    public cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab getSelectedTag() {
        return selectedTag;
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    public Object getHideTabs() {
        return hideTabs;
    }

    public void setSelectedTag(cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab selectedTag) {
        this.selectedTag = selectedTag;
    }

    public boolean getLocalId() {
        return localId;
    }
}
