package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailWishMediaViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object audioModel;
    public Object videoModel;
    public Object imageModel;
}
