package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TagDetailParams implements java.io.Serializable {
    public long tagId;
    public boolean enableBackRedirectProtocol;
    public int id;
    public String name;
    public cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab selectedTab;
    public boolean floatNav;
    public boolean showEntranceInDetail;
    public boolean hideShare;
    public String schoolCode;
    public int type;
    public boolean entranceInDetailShown;
    public String schoolName;
    public boolean hidePublishButton;

    public TagDetailParams() {
    }

    public TagDetailParams(long tagId) {
        this.tagId = tagId;
    }

    public TagDetailParams(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setEnableBackRedirectProtocol(boolean enableBackRedirectProtocol) {
        this.enableBackRedirectProtocol = enableBackRedirectProtocol;
    }

    public void setSelectedTab(cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab selectedTab) {
        this.selectedTab = selectedTab;
    }

    public boolean isFloatNav() {
        return floatNav;
    }

    public long getTagId() {
        return tagId;
    }

    public void setFloatNav(boolean floatNav) {
        this.floatNav = floatNav;
    }

    public void setShowEntranceInDetail(boolean showEntranceInDetail) {
        this.showEntranceInDetail = showEntranceInDetail;
    }

    public boolean isHideShare() {
        return hideShare;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean hadEntranceInDetailConfig() {
        return false;
    }

    public boolean isEntranceInDetailShown() {
        return entranceInDetailShown;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab getSelectedTab() {
        return selectedTab;
    }

    public boolean isHidePublishButton() {
        return hidePublishButton;
    }

    public boolean isEnableBackRedirectProtocol() {
        return enableBackRedirectProtocol;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}
