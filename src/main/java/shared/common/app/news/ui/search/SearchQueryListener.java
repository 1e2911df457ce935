package shared.common.app.news.ui.search;

/**
 * Hears a new search query.
 */
public interface SearchQueryListener {
    void onQueryChanged(String searchText, boolean highlight, long wordId, boolean force);
}
