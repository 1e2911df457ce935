package shared.common.app.news.ui.search;

/**
 * The search page's bar as a result list reaches it: shows the searched words, shows or hides itself.
 */
public interface SearchBarHost {
    void showMessage(String msg);

    void show(boolean visibility);
}
