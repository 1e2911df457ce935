package cn.callalin.android.saturn.sdk.tag.model;

public class SubscribeModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long id;
    public long localId;
    public int group;
    public String name;
    public boolean showNew;
    public boolean allowUnSubscribe;
    public String value;
    public Object manualAdd;
    public boolean subscribed;
    /** Offered to subscribe to, though not subscribed. */
    public boolean recommend;
    public int index;

    public void addGroup(int flag) {
        group |= flag;
    }

    public void removeGroup(int flag) {
        group &= ~flag;
    }

    public boolean hasGroup(int flag) {
        return (group & flag) != 0;
    }

    public void removeAndAddGroup(int removed, int added) {
        removeGroup(removed);
        addGroup(added);
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }
}
