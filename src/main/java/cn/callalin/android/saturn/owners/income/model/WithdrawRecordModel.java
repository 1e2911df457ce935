package cn.callalin.android.saturn.owners.income.model;

public class WithdrawRecordModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
