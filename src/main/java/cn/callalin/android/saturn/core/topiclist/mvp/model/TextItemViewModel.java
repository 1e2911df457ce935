package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TextItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean showTopDivider;
    public boolean showBottomDivider;
    public String text;
    public int textSize;
    public String textColor;
    public String actionUrl;
    public boolean tagDetailJsonData;

    public boolean getTagDetailJsonData() {
        return tagDetailJsonData;
    }
}
