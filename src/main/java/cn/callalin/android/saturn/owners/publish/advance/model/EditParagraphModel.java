package cn.callalin.android.saturn.owners.publish.advance.model;

public class EditParagraphModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String text;
    public java.util.List dataList;
}
