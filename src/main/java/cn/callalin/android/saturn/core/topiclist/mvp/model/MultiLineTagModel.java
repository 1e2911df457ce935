package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class MultiLineTagModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List tagList;
    public boolean ask;
    public int colCount;
    public int rowCount;

    public java.util.List getTagList() {
        return tagList;
    }

    public boolean isAsk() {
        return ask;
    }

    public int getColCount() {
        return colCount;
    }

    public int getRowCount() {
        return rowCount;
    }
}
