package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * An article id of a channel's list (t_article_id), with its publish time and when it was stored.
 */
public class ArticleIdEntity extends IdEntity {

    public long articleId;
    public long categoryId;
    public Long time;
    public long localTime;

}
