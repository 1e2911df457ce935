package cn.callalin.android.saturn.owners.income.model;

public class MoneyChangeModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
