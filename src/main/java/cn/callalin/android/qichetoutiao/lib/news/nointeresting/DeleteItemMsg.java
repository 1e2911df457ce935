package cn.callalin.android.qichetoutiao.lib.news.nointeresting;

/**
 * The message that a row was marked as not interesting: an article (articleId) or a card (cardId).
 */
public class DeleteItemMsg implements java.io.Serializable {

    public long articleId;
    public long cardId;

    public boolean isArticle() {
        return articleId > 0;
    }
}
