package cn.callalin.android.saturn.owners.publish.advance.model;

public class EditTitleModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String text;
    public int maxCount;
    public String titleHint;
    public java.util.List dataList;
}
