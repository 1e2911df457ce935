package cn.callalin.android.saturn.owners.model.response;

/**
 * A following page of a selected, board, subject or broadcast topic list.
 */
public class JXMorePageResponse implements java.io.Serializable {
    public cn.callalin.android.saturn.owners.model.JXTopicListData data;

    public cn.callalin.android.saturn.owners.model.JXTopicListData getData() {
        return data;
    }
}
