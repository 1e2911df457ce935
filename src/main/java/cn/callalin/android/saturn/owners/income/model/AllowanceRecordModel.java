package cn.callalin.android.saturn.owners.income.model;

public class AllowanceRecordModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
