package cn.callalin.android.saturn.owners.model;

public class JXTipsData implements java.io.Serializable {
    public boolean hide;
    public String userName;
    public boolean inviteCount;

    public boolean isHide() {
        return hide;
    }

    public String getUserName() {
        return userName;
    }

    public boolean getInviteCount() {
        return inviteCount;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
