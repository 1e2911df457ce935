package ui.itemtouch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item touch helper whose callback decides whether a row may start a drag and hears when a
 * drag starts and ends.
 */
public class DragItemTouchHelper extends ItemTouchHelper {
    public final SimpleCallback callback;
    public RecyclerView recyclerView;

    public DragItemTouchHelper(@NonNull SimpleCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Starts dragging the row when the callback allows it.
     */
    @Override
    public void startDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (recyclerView != null && callback.canStartDrag(recyclerView, viewHolder)) {
            super.startDrag(viewHolder);
        }
    }

    public abstract static class SimpleCallback extends ItemTouchHelper.SimpleCallback {
        private boolean dragging;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        public boolean canStartDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return true;
        }

        public void onDragStart() {
        }

        public void onDragEnd() {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !dragging) {
                dragging = true;
                onDragStart();
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (dragging) {
                dragging = false;
                onDragEnd();
            }
        }
    }
}
