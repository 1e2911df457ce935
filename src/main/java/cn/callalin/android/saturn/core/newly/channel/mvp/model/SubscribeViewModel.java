package cn.callalin.android.saturn.core.newly.channel.mvp.model;

public class SubscribeViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object tagData;

    public SubscribeViewModel() {
    }

    public SubscribeViewModel(long arg0, Object tagData, Object arg2) {
        this.tagData = tagData;
    }
}
