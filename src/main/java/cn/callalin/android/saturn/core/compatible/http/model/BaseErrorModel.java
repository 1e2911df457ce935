package cn.callalin.android.saturn.core.compatible.http.model;

public class BaseErrorModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
