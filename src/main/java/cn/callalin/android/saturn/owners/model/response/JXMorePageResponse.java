package cn.callalin.android.saturn.owners.model.response;

/**
 * A following page of a selected, board, subject or broadcast topic list.
 */
public class JXMorePageResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public cn.callalin.android.saturn.owners.model.JXTopicListData data;

    public cn.callalin.android.saturn.owners.model.JXTopicListData getData() {
        return data;
    }
}
