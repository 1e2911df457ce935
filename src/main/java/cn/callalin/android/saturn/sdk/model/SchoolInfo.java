package cn.callalin.android.saturn.sdk.model;

public class SchoolInfo implements java.io.Serializable {
    public String schoolCode;
    public long tagId;
    public String schoolName;
    public int userCount;
    public int topicCount;
    public String logo;
    public int tagType;

    public String getSchoolCode() {
        return schoolCode;
    }

    public long getTagId() {
        return tagId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
