package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class MyAnswerViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List answerList;
    public int answerCount;
}
