package cn.callalin.android.saturn.owners.publish.model;

public class OwnerNewTopicDraftModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.core.db.data.DraftData draftData;
    public cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams params;

    public OwnerNewTopicDraftModel() {
    }

    public OwnerNewTopicDraftModel(cn.callalin.android.saturn.core.db.data.DraftData draftData, cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams params) {
        this.draftData = draftData;
        this.params = params;
    }
}
