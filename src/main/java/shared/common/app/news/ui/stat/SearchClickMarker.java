package shared.common.app.news.ui.stat;

import app.article.api.ArticleDetailApi;

/**
 * Marks the next article opened as opened from a search (ArticleDetailApi's incoming type).
 */
public final class SearchClickMarker {

    private SearchClickMarker() {
    }

    public static void markSearch() {
        ArticleDetailApi.markSearch();
    }
}
