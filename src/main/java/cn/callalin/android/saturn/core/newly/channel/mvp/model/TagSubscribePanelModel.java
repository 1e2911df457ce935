package cn.callalin.android.saturn.core.newly.channel.mvp.model;

public class TagSubscribePanelModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<cn.callalin.android.saturn.sdk.tag.model.SubscribeModel> subscribeModels;
    public app.ask.fragment.ChannelHomeFragment launchContext;

    public TagSubscribePanelModel() {
    }

    public TagSubscribePanelModel(java.util.List<cn.callalin.android.saturn.sdk.tag.model.SubscribeModel> subscribeModels) {
        this.subscribeModels = subscribeModels;
    }

    public void setLaunchContext(app.ask.fragment.ChannelHomeFragment launchContext) {
        this.launchContext = launchContext;
    }
}
