package cn.callalin.android.saturn.core.user.data;

public class MedalJsonData implements java.io.Serializable {
    public String link;
    public boolean newMedal;
    public String icon;
    public int count;
    public int online;
    public long medalId;
    public String name;
    public String info;

    public String getLink() {
        return link;
    }

    public boolean isNewMedal() {
        return newMedal;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public int getOnline() {
        return online;
    }

    public long getMedalId() {
        return medalId;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }
}
