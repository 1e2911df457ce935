package cn.callalin.android.saturn.owners.model;

public class UserLevelData implements java.io.Serializable {
    public String avatar;
    public String nickname;
    public String nameColor;
    public int level;
    public int levelExp;
    public int needExp;
    public int myExp;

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

    public int getLevelExp() {
        return levelExp;
    }

    public int getNeedExp() {
        return needExp;
    }

    public int getMyExp() {
        return myExp;
    }
}
