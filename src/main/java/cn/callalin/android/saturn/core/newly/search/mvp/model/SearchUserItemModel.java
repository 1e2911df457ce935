package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchUserItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object following;
    public int followCount;
    public long userId;
    public boolean tab;
    public Object carCertificate;
    public String name;
    public String description;
    public String avatar;

    public boolean getTab() {
        return tab;
    }
}
