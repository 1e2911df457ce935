package cn.callalin.android.comment.api.data;

public class JinghuaJsonData implements java.io.Serializable {
    public java.util.List jinghuaList;

    public java.util.List getJinghuaList() {
        return jinghuaList;
    }
}
