package cn.callalin.android.saturn.core.topiclist.data.model;

public class TagDetailResponse implements java.io.Serializable {
    public Object data;

    public Object getData() {
        return data;
    }
}
