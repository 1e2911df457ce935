package cn.callalin.android.saturn.core.manager;

public class UserNameModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean topicDetail;
    public String userId;
    public long tagId;
    public int iconStartIndex;
    public boolean showBusinessIdentity;
    public int businessIdentity;
    public String name;
    public String nameColor;
    public int level;
    public int userIdentity;
    public java.util.List<cn.callalin.android.saturn.sdk.model.CarCertificateSimpleJsonData> carCertificateList;
    public int medalCount;
    public java.util.List<cn.callalin.android.saturn.sdk.model.SimpleMedalJsonData> medalList;
    public int maxSaturnMedalCount;

    /**
     * The name part of a row's user: this model itself.
     */
    public UserNameModel getUserNameModel() {
        return this;
    }

    /**
     * The user of a row's name: this model itself, which holds the user's id.
     */
    public UserNameModel getUser() {
        return this;
    }

    public void setTopicDetail(boolean topicDetail) {
        this.topicDetail = topicDetail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setIconStartIndex(int iconStartIndex) {
        this.iconStartIndex = iconStartIndex;
    }

    public void setShowBusinessIdentity(boolean showBusinessIdentity) {
        this.showBusinessIdentity = showBusinessIdentity;
    }

    public int getBusinessIdentity() {
        return businessIdentity;
    }

    public String getName() {
        return name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public int getIconStartIndex() {
        return iconStartIndex;
    }

    public int getLevel() {
        return level;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public boolean isShowBusinessIdentity() {
        return showBusinessIdentity;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.CarCertificateSimpleJsonData> getCarCertificateList() {
        return carCertificateList;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.SimpleMedalJsonData> getMedalList() {
        return medalList;
    }

    public int getMaxSaturnMedalCount() {
        return maxSaturnMedalCount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isTopicDetail() {
        return topicDetail;
    }

    public long getTagId() {
        return tagId;
    }

    public void setMaxSaturnMedalCount(int maxSaturnMedalCount) {
        this.maxSaturnMedalCount = maxSaturnMedalCount;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public void setMedalList(java.util.List<cn.callalin.android.saturn.sdk.model.SimpleMedalJsonData> medalList) {
        this.medalList = medalList;
    }

    public void setCarCertificateList(java.util.List<cn.callalin.android.saturn.sdk.model.CarCertificateSimpleJsonData> carCertificateList) {
        this.carCertificateList = carCertificateList;
    }

    public void setBusinessIdentity(int businessIdentity) {
        this.businessIdentity = businessIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
