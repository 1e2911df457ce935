/*
 * Computes per-item offsets for a grid RecyclerView, splitting horizontal spacing across columns
 * so each gap between neighbouring cells equals spacing. The first headerCount adapter positions
 * get only bottom spacing; reverse chooses between full outer edges with bottom gaps and flush
 * outer edges with top gaps.
 */
package app.html;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeTopEdge;
    public boolean reverse;
    public int headerCount;

    public GridSpacingDecoration(int spanCount, int spacing, boolean reverse) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int childPosition = position - headerCount;
        if (childPosition < 0) {
            outRect.bottom = spacing;
            return;
        }
        // Columns are counted from the first non-header item, so headers don't shift the grid.
        int column = (position - headerCount) % spanCount;
        if (reverse) {
            // With spanCount 3 and spacing 30, columns get left/right 30/10, 20/20, 10/30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position - headerCount < spanCount) {
                if (!includeTopEdge) {
                    outRect.top = spacing;
                }
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, columns get left/right 0/20, 10/10, 20/0, so inner
            // gaps are 30 and the outer edges are flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position - headerCount >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
