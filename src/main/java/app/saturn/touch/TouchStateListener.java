package app.saturn.touch;

/**
 * Optional interface for view holders. SwipeDragCallback calls it when a gesture picks the item up
 * and again when it is released.
 */
public interface TouchStateListener {

    /**
     * Callback when an item has been selected.
     */
    void onSelected();

    /**
     * Callback when an item has been cleared.
     */
    void onClear();
}
