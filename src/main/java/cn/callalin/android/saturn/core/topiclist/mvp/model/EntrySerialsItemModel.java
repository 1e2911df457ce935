package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class EntrySerialsItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object tagDetailJsonData;
    public long serialId;
    public String serialsName;

    public Object getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public long getSerialId() {
        return serialId;
    }

    public String getSerialsName() {
        return serialsName;
    }
}
