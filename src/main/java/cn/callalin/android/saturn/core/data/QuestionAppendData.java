package cn.callalin.android.saturn.core.data;

public class QuestionAppendData implements java.io.Serializable {
    public long createTime;
    public java.util.List<cn.callalin.android.saturn.sdk.model.ImageListJsonData> imageList;
    public String content;

    public long getCreateTime() {
        return createTime;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.ImageListJsonData> getImageList() {
        return imageList;
    }

    public String getContent() {
        return content;
    }
}
