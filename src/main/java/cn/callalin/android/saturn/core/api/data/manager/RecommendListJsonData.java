package cn.callalin.android.saturn.core.api.data.manager;

public class RecommendListJsonData implements java.io.Serializable {
    public String product;
    public boolean hot;
    public long groupId;

    public String getProduct() {
        return product;
    }

    public boolean isHot() {
        return hot;
    }

    public long getGroupId() {
        return groupId;
    }
}
