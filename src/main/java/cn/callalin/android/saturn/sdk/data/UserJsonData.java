package cn.callalin.android.saturn.sdk.data;

public class UserJsonData implements java.io.Serializable {
    public String cityName;
    public int topicCount;
    public int askCount;
    public int videoCount;
    public int businessIdentity;
    public String nickname;
    public cn.callalin.android.account.api.data.Gender gender;
    public String callalinId;
    public String avatar;
    public String description;
    public String nameColor;
    public int level;
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagData> tags;
    public int currentUserIdentity;
    public boolean forbidden;
    public int subjectCount;
    public int jinghuaCount;
    public int closedAskCount;
    public int openAskCount;

    public String getCityName() {
        return cityName;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getAskCount() {
        return askCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getBusinessIdentity() {
        return businessIdentity;
    }

    public String getNickname() {
        return nickname;
    }

    public cn.callalin.android.account.api.data.Gender getGender() {
        return gender;
    }

    public String getCallalinId() {
        return callalinId;
    }

    public String getNameColor() {
        return nameColor;
    }

    public int getLevel() {
        return level;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.TagData> getTags() {
        return tags;
    }

    public int getCurrentUserIdentity() {
        return currentUserIdentity;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public int getJinghuaCount() {
        return jinghuaCount;
    }

    public int getClosedAskCount() {
        return closedAskCount;
    }

    public int getOpenAskCount() {
        return openAskCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }
}
