package cn.callalin.android.saturn.owners.model.response;

public class TopicTagListResponse implements java.io.Serializable {
}
