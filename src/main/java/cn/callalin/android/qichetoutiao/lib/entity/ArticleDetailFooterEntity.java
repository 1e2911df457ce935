package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * The card under an article's detail: logo, texts, button and where it leads.
 */
public class ArticleDetailFooterEntity {

    public String title;
    public String description;
    public String logo;
    public String buttonTitle;
    public String navProtocol;

}
