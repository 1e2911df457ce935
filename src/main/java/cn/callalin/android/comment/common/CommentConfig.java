package cn.callalin.android.comment.common;

public class CommentConfig implements java.io.Serializable {
    public Object topic;
    public String placeToken;

    public Object getTopic() {
        return topic;
    }

    public String getPlaceToken() {
        return placeToken;
    }
}
