package cn.callalin.android.saturn.owners.model;

public class JXTopicListData extends cn.callalin.android.saturn.core.newly.common.request.PaginationData {
    public java.util.List<cn.callalin.android.saturn.owners.model.JXTopicData> itemList;

    public java.util.List<cn.callalin.android.saturn.owners.model.JXTopicData> getItemList() {
        return itemList;
    }
}
