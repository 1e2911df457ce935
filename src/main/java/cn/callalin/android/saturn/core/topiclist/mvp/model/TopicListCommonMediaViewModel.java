package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListCommonMediaViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object audioModel;
    public Object imageModel;
    public Object videoModel;
    public cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListAskMediaViewModel model;

    public TopicListCommonMediaViewModel() {
    }

    public TopicListCommonMediaViewModel(cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListAskMediaViewModel model, Object arg1, Object arg2, Object arg3, Object arg4, long arg5, Object arg6, long arg7, Object arg8) {
        this.model = model;
    }
}
