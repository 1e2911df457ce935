package cn.callalin.android.saturn.owners.ranking.mvp.viewmodel;

public class UserRankingViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String tabName;
    public int rankType;
    public String user;
    public String avatarWidgetUrl;
    public String label;
    public int rank;
}
