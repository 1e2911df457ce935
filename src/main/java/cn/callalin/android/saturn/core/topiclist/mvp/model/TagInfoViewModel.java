package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TagInfoViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object tagData;
    public int userCount;
    public String logo;
    public String name;
    public int topicCount;
    public boolean showSwitch;
    public long tagId;
    public Object talentCardJsonData;
}
