package app.saturn.touch;

/**
 * Receives the adapter positions that SwipeDragCallback reports when an item is dragged or swiped.
 */
public interface ItemTouchListener {

    /**
     * Called when an item has been dragged to a new position.
     */
    boolean onMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been swiped.
     */
    void onSwiped(int position);
}
