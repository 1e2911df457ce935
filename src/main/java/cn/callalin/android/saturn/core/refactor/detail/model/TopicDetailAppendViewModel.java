package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailAppendViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String content;
    public long time;
    public Object data;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public Object getData() {
        return data;
    }
}
