package cn.callalin.android.saturn.core.newly.channel.mvp.model;

public class ChannelTagModelList implements java.io.Serializable {
    public java.util.List tagList;
    public boolean detailPage;
    public long tagId;
    public Object data;

    public java.util.List getTagList() {
        return tagList;
    }

    public boolean isDetailPage() {
        return detailPage;
    }

    public long getTagId() {
        return tagId;
    }

    public Object getData() {
        return data;
    }
}
