package cn.callalin.android.saturn.owners.model.response;

public class RankingTabResponse implements java.io.Serializable {
    public cn.callalin.android.saturn.owners.model.RankingTabListData data;

    public cn.callalin.android.saturn.owners.model.RankingTabListData getData() {
        return data;
    }
}
