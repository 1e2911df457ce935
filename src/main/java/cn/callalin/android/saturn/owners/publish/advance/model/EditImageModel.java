package cn.callalin.android.saturn.owners.publish.advance.model;

public class EditImageModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String url;
    public String imgPath;
    public int width;
    public int height;
    public String description;
    public java.util.List dataList;
}
