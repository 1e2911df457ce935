package cn.callalin.android.saturn.owners.role.model;

import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * One user row of a club's role list: the user, the role the list shows, the role's name for the
 * statistics, and whether it is the last row of its role.
 */
public class SimpleUserDataWrap implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean isLast;
    public int role;
    public String roleStat;
    public UserSimpleJsonData data;
}
