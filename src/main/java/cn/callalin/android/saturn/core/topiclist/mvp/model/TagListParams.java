package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TagListParams implements java.io.Serializable {
    public boolean autoLoadAd;
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagDetailJsonData;
    public long tagId;
    public cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab selectedTag;
    public boolean detailMode;
    public java.util.List<Integer> hideTabs;
    public long localId;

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

    public java.util.List<Integer> getHideTabs() {
        return hideTabs;
    }

    public void setSelectedTag(cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab selectedTag) {
        this.selectedTag = selectedTag;
    }

    public long getLocalId() {
        return localId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    public void setAutoLoadAd(boolean autoLoadAd) {
        this.autoLoadAd = autoLoadAd;
    }

    public void setHideTabs(java.util.List<Integer> hideTabs) {
        this.hideTabs = hideTabs;
    }
}
