package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailAdModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object ad;
    public Object adOptions;

    public Object getAd() {
        return ad;
    }

    public Object getAdOptions() {
        return adOptions;
    }
}
