/*
 * Adapts ItemTouchHelper gestures to an ItemTouchListener: drags are forwarded as onMove with
 * adapter positions, and swipes as onSwiped. Both gestures stay off until setLongPressDragEnabled
 * and setSwipeEnabled turn them on. Swiped rows fade while they are drawn, and holders
 * implementing TouchStateListener are told when they are selected and when they are cleared.
 */
package app.saturn.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    public final ItemTouchListener listener;
    /**
     * Both flags start false, so a new callback reacts to neither long-press drag nor swipe.
     */
    public boolean longPressDragEnabled = false;
    public boolean swipeEnabled = false;

    public SwipeDragCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the opacity that onChildDraw lowers during a swipe, so a view that returns or
        // is reused is not left faded.
        viewHolder.itemView.setAlpha(1f);
        if (viewHolder instanceof TouchStateListener) {
            ((TouchStateListener) viewHolder).onClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids allow dragging in all four directions with swipe off; other layouts drag only
        // vertically and swipe toward start or end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with horizontal travel: a 200-pixel-wide row moved 50 pixels
            // draws at 0.75 and reaches 0 at its full width.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drawing for drags and other states is left to the default implementation.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Rows of different view types never swap places, and the ItemTouchListener is not
        // consulted for them.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return listener.onMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe notifies the holder here; the end of a gesture reaches
        // it through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof TouchStateListener) {
                ((TouchStateListener) viewHolder).onSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The holder's adapter position at the moment the swipe completes is what the listener
        // receives.
        listener.onSwiped(viewHolder.getAdapterPosition());
    }
}
