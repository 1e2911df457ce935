/*
 * Reports whether an idle RecyclerView with a LinearLayoutManager shows its last item; for
 * example, 10 items with position 9 visible gives true.
 */
package app.loader.more;

import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RecyclerBottomDetector {
    public boolean isAtBottom(@NotNull RecyclerView recyclerView) {
        // Any scrolling or settling state returns false, so the check only passes once motion
        // stops.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return false;
        }

        RecyclerView.LayoutManager rawLayoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager layoutManager = rawLayoutManager instanceof LinearLayoutManager
                ? (LinearLayoutManager) rawLayoutManager
                : null;

        // Other layout managers yield false. With no items, itemCount - 1 is -1, which equals
        // RecyclerView.NO_POSITION, so an empty list counts as at the bottom.
        return layoutManager != null
                && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

}
