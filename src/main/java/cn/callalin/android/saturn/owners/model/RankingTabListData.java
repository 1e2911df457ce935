package cn.callalin.android.saturn.owners.model;

public class RankingTabListData implements java.io.Serializable {
    public java.util.List<RankingTabData> itemList;

    public java.util.List<RankingTabData> getItemList() {
        return itemList;
    }
}
