package cn.callalin.android.saturn.owners.ranking.mvp.viewmodel;

public class UserRankingTipsViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String tabName;
    public String tip;
    public String label;
    public String actionUrl;
}
