package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A community topic found by a search.
 */
public class SearchTopicItemEntity {

    public long topicId;
    public String title;
    public String summary;
    public String navProtocol;
    public String jinhua;
    public String wendaStatus;

}
