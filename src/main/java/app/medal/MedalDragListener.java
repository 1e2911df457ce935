package app.medal;

/**
 * Told when a dragged medal cell passes over another position and when it is let go.
 */
public interface MedalDragListener {

    void onMove(int fromPosition, int toPosition);

    void onDrop(int position);
}
