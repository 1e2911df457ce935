package cn.callalin.android.saturn.owners.model;

public class JXTipsData implements java.io.Serializable {
    public boolean hide;
    public String userName;
    public int inviteCount;

    public boolean isHide() {
        return hide;
    }

    public String getUserName() {
        return userName;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
