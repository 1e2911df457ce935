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
    public long schoolCode;
    public int type;
    public boolean entranceInDetailShown;
    public String schoolName;
    public boolean hidePublishButton;
    /** The tag id is the id of a car club. */
    public boolean clubId;

    public TagDetailParams() {
    }

    public TagDetailParams(long tagId) {
        this.tagId = tagId;
    }

    public TagDetailParams(int type, String name) {
        this.id = type;
        this.type = type;
        this.name = name;
    }

    public boolean isClubId() {
        return clubId;
    }

    public void setClubId(boolean clubId) {
        this.clubId = clubId;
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

    public long getSchoolCode() {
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

    public void setSchoolCode(long schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setHideShare(boolean hideShare) {
        this.hideShare = hideShare;
    }

    public void setHidePublishButton(boolean hidePublishButton) {
        this.hidePublishButton = hidePublishButton;
    }

    public java.util.List<Integer> hideTabs;

    public java.util.List<Integer> getHideTabs() {
        return hideTabs;
    }

    public void setHideTabs(java.util.List<Integer> hideTabs) {
        this.hideTabs = hideTabs;
    }
}
