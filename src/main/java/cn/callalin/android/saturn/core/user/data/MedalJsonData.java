package cn.callalin.android.saturn.core.user.data;

public class MedalJsonData implements java.io.Serializable {
    public String link;
    public boolean newMedal;
    public String icon;
    public int count;
    public boolean online;
    public long medalId;
    public String name;
    public Object info;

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

    public boolean getOnline() {
        return online;
    }

    public long getMedalId() {
        return medalId;
    }

    public String getName() {
        return name;
    }

    public Object getInfo() {
        return info;
    }
}
