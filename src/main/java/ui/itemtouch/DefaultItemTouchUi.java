/*
 * Item touch visuals that hide the real row and paint a moved copy through RecyclerView.drawChild,
 * choosing the drawing pass by the action state.
 */
package ui.itemtouch;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides the selected view and draws it translated on the canvas instead:
 * over the other children while it is dragged, below them otherwise.
 */
public class DefaultItemTouchUi implements ItemTouchUi {

    /**
     * Saving and restoring the canvas keeps the offset from leaking into the rest of the frame;
     * the drawing time passed is 0.
     */
    public final void drawItem(Canvas c, RecyclerView recyclerView, View view,
                          float dX, float dY) {
        c.save();
        c.translate(dX, dY);
        recyclerView.drawChild(c, view, 0);
        c.restore();
    }

    @Override
    public void clearView(@NonNull View view) {
        // Makes the row visible again once the touch ends, undoing onSelected.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelected(@NonNull View view) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Non-drag states, such as a swipe, are painted in the normal pass, under the other rows.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
            drawItem(c, recyclerView, view, dX, dY);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            drawItem(c, recyclerView, view, dX, dY);
        }
    }
}
