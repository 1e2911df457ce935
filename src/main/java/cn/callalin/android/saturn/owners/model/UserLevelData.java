package cn.callalin.android.saturn.owners.model;

public class UserLevelData implements java.io.Serializable {
    public String avatar;
    public String nickname;
    public String nameColor;
    public int level;
    public Object levelExp;
    public Object needExp;
    public Object myExp;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNameColor() {
        return nameColor;
    }

    public int getLevel() {
        return level;
    }

    public Object getLevelExp() {
        return levelExp;
    }

    public Object getNeedExp() {
        return needExp;
    }

    public Object getMyExp() {
        return myExp;
    }
}
