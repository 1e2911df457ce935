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

    /** Offered to subscribe to (group 4, the recommended tags). */
    public boolean isRecommend() {
        return hasGroup(4);
    }

    /** On the home's tabs (group 1; an unsubscribed tag moves to group 2). */
    public boolean isSubscribed() {
        return hasGroup(1);
    }

    /**
     * The same tag: a local channel by its local id (below 0), a server tag by its id, as
     * SubscribeManager.matchesId tells them apart.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SubscribeModel && key() == ((SubscribeModel) o).key();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(key());
    }

    private long key() {
        return localId != 0 ? localId : id;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }
}
