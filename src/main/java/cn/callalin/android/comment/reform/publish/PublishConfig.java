package cn.callalin.android.comment.reform.publish;

public class PublishConfig implements java.io.Serializable {

    public PublishConfig() {
    }

    public PublishConfig(long arg0, long arg1, Object arg2) {
    }
}
