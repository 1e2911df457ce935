package app.search.list;

/**
 * Shows a message or switches the view's visibility.
 */
public interface SearchStateView {

    void showMessage(String msg);

    void show(boolean visibility);

}
