package cn.callalin.android.saturn.owners.dialog.model;

public class GlobalDialogModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
