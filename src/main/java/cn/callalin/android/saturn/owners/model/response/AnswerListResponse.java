package cn.callalin.android.saturn.owners.model.response;

/**
 * A page of the answer lists (recommended, newest, invited).
 */
public class AnswerListResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public cn.callalin.android.saturn.owners.model.AnswerListData data;

    public cn.callalin.android.saturn.owners.model.AnswerListData getData() {
        return data;
    }
}
