package cn.callalin.android.saturn.owners.model;

public class SubjectTabListData implements java.io.Serializable {
    public java.util.List itemList;

    public java.util.List getItemList() {
        return itemList;
    }
}
