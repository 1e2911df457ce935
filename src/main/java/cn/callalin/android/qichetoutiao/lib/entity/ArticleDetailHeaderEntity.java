package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * The picture above an article's detail and where it leads.
 */
public class ArticleDetailHeaderEntity {

    public String imgUrl;
    public String navProtocol;

}
