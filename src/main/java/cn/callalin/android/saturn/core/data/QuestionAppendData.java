package cn.callalin.android.saturn.core.data;

public class QuestionAppendData implements java.io.Serializable {
    public long createTime;
    public java.util.List imageList;

    public long getCreateTime() {
        return createTime;
    }

    public java.util.List getImageList() {
        return imageList;
    }
}
