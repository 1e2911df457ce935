package cn.callalin.android.saturn.owners.income.model;

/**
 * One change of the user's withdrawal allowance: what it was for, when, and the amount as text.
 */
public class AllowanceRecordModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String description;
    public long createTime;
    public String allowance;
}
