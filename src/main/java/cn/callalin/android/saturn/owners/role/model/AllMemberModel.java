package cn.callalin.android.saturn.owners.role.model;

public class AllMemberModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
