package cn.callalin.android.saturn.owners.tagdetail.mvp.viewmodel;

public class AskRewardReportViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.owners.tagdetail.model.OwnerAskRewardPoolModel model;
}
