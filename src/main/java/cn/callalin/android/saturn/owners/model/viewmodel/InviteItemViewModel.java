package cn.callalin.android.saturn.owners.model.viewmodel;

/**
 * One row of the invite-to-answer list: the user, the two lines describing them, and whether they
 * have been invited already.
 */
public class InviteItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String userId;
    public String nickName;
    public String avatar;
    public String identity;
    public String desc;
    public boolean hasInvited;
}
