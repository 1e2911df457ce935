package cn.callalin.android.saturn.owners.model.viewmodel;

public class JXRewardReportViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List askReportList;
    public Object tipsData;
}
