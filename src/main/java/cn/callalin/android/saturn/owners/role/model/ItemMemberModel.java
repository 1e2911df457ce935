package cn.callalin.android.saturn.owners.role.model;

import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * One member row of a club's member list.
 */
public class ItemMemberModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public UserSimpleJsonData member;

    public ItemMemberModel() {
    }

    public ItemMemberModel(UserSimpleJsonData member) {
        this.member = member;
    }

    public UserSimpleJsonData getMember() {
        return member;
    }
}
