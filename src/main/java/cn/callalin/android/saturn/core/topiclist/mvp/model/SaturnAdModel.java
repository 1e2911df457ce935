package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class SaturnAdModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean ad;
    public Object adOptions;

    public boolean getAd() {
        return ad;
    }

    public Object getAdOptions() {
        return adOptions;
    }
}
