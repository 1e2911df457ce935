package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * The article a push message opens.
 */
public class PullEntity {

    public Long articleId;
    public Integer articleType;
    public Integer commentCount;
    public Long topicId;
    public Integer labelType;
    public Integer innerDataType;

}
