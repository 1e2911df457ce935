package cn.callalin.android.saturn.core.newly.topic.mvp.model;

public class NewTopicDraftModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.core.db.data.DraftData draftData;
    public cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams params;

    public NewTopicDraftModel() {
    }

    public NewTopicDraftModel(cn.callalin.android.saturn.core.db.data.DraftData draftData, cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams params) {
        this.draftData = draftData;
        this.params = params;
    }
}
