package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailMiscViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String title;
    public Object topicData;
    public Object userNameModel;
    public String localFileContent;
    public Object service;
}
