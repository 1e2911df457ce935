package app.search.base;

/**
 * The screen that hosts the search pages: it switches between its title bar and its search bar.
 */
public interface SearchHost {

    /** Shows the title bar, or the search bar with the keyboard when not visible. */
    void showTitleBar(boolean visible);

    /** The same switch, under the name the tag page calls. */
    default void setSearchMode(boolean titleVisible) {
        showTitleBar(titleVisible);
    }
}
