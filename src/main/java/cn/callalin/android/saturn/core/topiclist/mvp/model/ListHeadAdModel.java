package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class ListHeadAdModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
