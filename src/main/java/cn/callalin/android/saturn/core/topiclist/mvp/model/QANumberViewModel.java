package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class QANumberViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int todayCount;
    public int totalCount;
}
