package cn.callalin.android.saturn.core.refactor.comment.model;

public class CommentDetailResponse implements java.io.Serializable {
    public boolean data;

    public boolean getData() {
        return data;
    }
}
