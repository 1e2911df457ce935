package cn.callalin.android.saturn.owners.model;

public class JXTopicListData implements java.io.Serializable {
    public java.util.List<cn.callalin.android.saturn.owners.model.JXTopicData> itemList;

    public java.util.List<cn.callalin.android.saturn.owners.model.JXTopicData> getItemList() {
        return itemList;
    }
}
