/*
 * Item touch visuals that move the real row view by setting its translation instead of painting on
 * the canvas.
 */
package ui.itemtouch;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An {@link ItemTouchUi} that moves the view itself by setting its translation.
 */
public class TranslateItemTouchUi implements ItemTouchUi {

    @Override
    public void clearView(View view) {
        // Resets both offsets so a released or recycled row sits back in place.
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The canvas is unused; the view moves on every draw call, whatever the action state.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }

}
