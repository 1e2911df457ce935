package cn.callalin.android.saturn.owners.model;

public class SubjectTabListData implements java.io.Serializable {
    public java.util.List<ActionLink> itemList;

    public java.util.List<ActionLink> getItemList() {
        return itemList;
    }
}
