package cn.callalin.android.qichetoutiao.lib.entity;

import java.util.List;

/**
 * A page of a channel's articles and the recommendation the server attaches to it.
 */
public class ArticleListApiResult {

    public List<ArticleListEntity> articleListEntityList;
    public CustomRecommendEntity customRecommend;

}
