package cn.callalin.android.saturn.owners.model.response;

public class RankingTabResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public cn.callalin.android.saturn.owners.model.RankingTabListData data;

    public cn.callalin.android.saturn.owners.model.RankingTabListData getData() {
        return data;
    }
}
