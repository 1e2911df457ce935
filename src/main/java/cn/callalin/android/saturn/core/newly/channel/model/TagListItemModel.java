package cn.callalin.android.saturn.core.newly.channel.model;

public class TagListItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean enableSubscribeByForce;
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData item;

    public TagListItemModel() {
    }

    public TagListItemModel(long arg0, Object arg1, cn.callalin.android.saturn.sdk.model.TagDetailJsonData item) {
        this.item = item;
    }

    public void setEnableSubscribeByForce(boolean enableSubscribeByForce) {
        this.enableSubscribeByForce = enableSubscribeByForce;
    }
}
