package cn.callalin.android.saturn.sdk.model;

/**
 * A user as the community's lists show one: name, avatar (and its widget), identities (bit
 * fields), level and medals, certified cars, and whether the reader follows the user (1) or not (0).
 */
public class UserSimpleJsonData implements java.io.Serializable {
    public String name;
    public String description;
    public String nickname;
    public String avatar;
    public String avatarWidgetUrl;
    public String userId;
    public int businessIdentity;
    public int identity;
    public int medalCount;
    public String nameColor;
    public java.util.List<SimpleMedalJsonData> medalList;
    public java.util.List<CarCertificateSimpleJsonData> carCertificateList;
    public int level;
    public int followStatus;
    public int followMeCount;
    public int carCertificateStatus;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname == null ? name : nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarWidgetUrl() {
        return avatarWidgetUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBusinessIdentity() {
        return businessIdentity;
    }

    public int getIdentity() {
        return identity;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public String getNameColor() {
        return nameColor;
    }

    public java.util.List<SimpleMedalJsonData> getMedalList() {
        return medalList;
    }

    public java.util.List<CarCertificateSimpleJsonData> getCarCertificateList() {
        return carCertificateList;
    }

    public int getLevel() {
        return level;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getFollowMeCount() {
        return followMeCount;
    }

    public int getCarCertificateStatus() {
        return carCertificateStatus;
    }
}
