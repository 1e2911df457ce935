package cn.callalin.android.saturn.owners.model.response;

/**
 * The first page of the selected list: its configuration (entry icons, boards) and its topics.
 */
public class JXFirstPageResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public Data data;

    public static class Data implements java.io.Serializable {
        public cn.callalin.android.saturn.owners.model.JXConfigData configData;
        public cn.callalin.android.saturn.owners.model.JXTopicListData topicListData;
    }

    public Data getData() {
        return data;
    }

    public cn.callalin.android.saturn.owners.model.JXConfigData getConfigData() {
        return data == null ? null : data.configData;
    }

    public cn.callalin.android.saturn.owners.model.JXTopicListData getTopicListData() {
        return data == null ? null : data.topicListData;
    }
}
