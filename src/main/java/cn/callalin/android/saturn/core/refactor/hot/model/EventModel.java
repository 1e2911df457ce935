package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int Type;
    public int type;
}
