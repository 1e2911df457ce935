package cn.callalin.android.saturn.owners.model.response;

/**
 * The subject tabs the user may choose from.
 */
public class SubjectTabListResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public cn.callalin.android.saturn.owners.model.SubjectTabListData data;

    public cn.callalin.android.saturn.owners.model.SubjectTabListData getData() {
        return data;
    }
}
