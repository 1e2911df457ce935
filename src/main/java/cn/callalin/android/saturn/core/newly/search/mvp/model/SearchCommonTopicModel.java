package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchCommonTopicModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object extraModel;
    public Object askExtraJsonData;
    public String user;
    public boolean tab;
    public boolean wendaSection;
    public long topicId;
    public long time;
    public Object location;
    public String title;
    public String description;

    public boolean getTab() {
        return tab;
    }

    public boolean isWendaSection() {
        return wendaSection;
    }
}
