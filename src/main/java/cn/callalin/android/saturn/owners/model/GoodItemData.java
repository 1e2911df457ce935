package cn.callalin.android.saturn.owners.model;

public class GoodItemData implements java.io.Serializable {
    public String logo;
    public String labelName;
    public long tagId;
    public String tagName;
}
