package cn.callalin.android.saturn.sdk.model;

public class UserSimpleJsonData implements java.io.Serializable {
    public String name;
    public String avatar;
    public String userId;
    public Object businessIdentity;
    public int medalCount;
    public String nameColor;
    public java.util.List medalList;
    public java.util.List carCertificateList;
    public android.widget.ImageView identity;
    public int level;
    public boolean followStatus;
    public int followMeCount;
    public boolean carCertificateStatus;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public Object getBusinessIdentity() {
        return businessIdentity;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public String getNameColor() {
        return nameColor;
    }

    public java.util.List getMedalList() {
        return medalList;
    }

    public java.util.List getCarCertificateList() {
        return carCertificateList;
    }

    public android.widget.ImageView getIdentity() {
        return identity;
    }

    public int getLevel() {
        return level;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }

    public int getFollowMeCount() {
        return followMeCount;
    }

    public boolean getCarCertificateStatus() {
        return carCertificateStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }
}
