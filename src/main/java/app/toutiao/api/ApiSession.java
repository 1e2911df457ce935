package app.toutiao.api;

import app.article.api.ArticleDetailApi;

/**
 * Marks where the next article detail fetch comes from before a page opens it.
 */
public class ApiSession {

    /** An article of a related list is about to open: the next fetch comes from the related list. */
    public static void prepareForNavigation() {
        ArticleDetailApi.markRelated();
    }
}
