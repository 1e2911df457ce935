package cn.callalin.android.saturn.sdk.data;

public class UserJsonData implements java.io.Serializable {
    public String cityName;
    public int topicCount;
    public int askCount;
    public int videoCount;
    public Object businessIdentity;
    public String nickname;
    public int gender;
    public long callalinId;
    public String nameColor;
    public int level;
    public java.util.List tags;
    public Object currentUserIdentity;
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

    public Object getBusinessIdentity() {
        return businessIdentity;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public long getCallalinId() {
        return callalinId;
    }

    public String getNameColor() {
        return nameColor;
    }

    public int getLevel() {
        return level;
    }

    public java.util.List getTags() {
        return tags;
    }

    public Object getCurrentUserIdentity() {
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
}
