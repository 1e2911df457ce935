package cn.callalin.android.saturn.core.api.data.user;

public class AlbumListJsonData implements java.io.Serializable {
    public String listImage;
    public String detailImage;
    public long commentId;
    public long topicId;

    public String getListImage() {
        return listImage;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getTopicId() {
        return topicId;
    }
}
