package cn.callalin.android.saturn.core.api.data.user;

public class AlbumListJsonData implements java.io.Serializable {
    public cn.callalin.android.saturn.sdk.model.ImageListJsonData listImage;
    public cn.callalin.android.saturn.sdk.model.ImageListJsonData detailImage;
    public long commentId;
    public long topicId;

    public cn.callalin.android.saturn.sdk.model.ImageListJsonData getListImage() {
        return listImage;
    }

    public cn.callalin.android.saturn.sdk.model.ImageListJsonData getDetailImage() {
        return detailImage;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getTopicId() {
        return topicId;
    }
}
