package cn.callalin.android.saturn.owners.model.response;

/**
 * A page of users one may invite to answer.
 */
public class InviteListResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public Data data;

    public static class Data extends cn.callalin.android.saturn.core.newly.common.request.PaginationData {
        public java.util.List<cn.callalin.android.saturn.owners.model.InviteData> itemList;

        public java.util.List<cn.callalin.android.saturn.owners.model.InviteData> getItemList() {
            return itemList;
        }
    }

    public Data getData() {
        return data;
    }
}
