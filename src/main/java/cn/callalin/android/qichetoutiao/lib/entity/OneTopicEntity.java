package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic of a subject: the articles as the server sends them and as the list shows them.
 */
public class OneTopicEntity {

    public String topicName;
    public int topicType;
    public List<RemoteArticleListEntity> itemList;
    public ArrayList<ArticleListEntity> realItemListData;

}
