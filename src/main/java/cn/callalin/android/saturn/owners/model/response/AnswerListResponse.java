package cn.callalin.android.saturn.owners.model.response;

/**
 * A page of the answer lists (recommended, newest, invited).
 */
public class AnswerListResponse implements java.io.Serializable {
    public cn.callalin.android.saturn.owners.model.AnswerListData data;

    public cn.callalin.android.saturn.owners.model.AnswerListData getData() {
        return data;
    }
}
