package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventHeaderViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
