/*
 * Grid item decoration that puts a drawable divider to the right of and below each item.
 * getItemOffsets takes the span count from the layout manager and the adapter's item count,
 * classifies the position as last row and/or last column, and reserves the divider's intrinsic
 * width on the right and intrinsic height at the bottom except where the position says not to.
 * onDraw paints a bottom strip and a right strip for every visible child. Only GridLayoutManager
 * and StaggeredGridLayoutManager are recognised. With any other manager both position checks
 * return false, so every item gets full offsets.
 */
package maintenance.accident;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.callalin.android.qichetoutiao.lib.R;

public class MenuItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The intrinsic width sets the right gap and the intrinsic height sets the bottom gap; the
     * drawable is loaded once in the constructor.
     */
    public Drawable divider;

    public MenuItemDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.toutiao__accident_item_decoration);
    }

    /**
     * Returns -1 for layout managers that are not grids. The position checks only take a modulo
     * inside their grid branches, so -1 never reaches a division.
     */
    public final int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    public final boolean isLastRowItem(RecyclerView parent, int pos, int spanCount,
                                  int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Example: childCount 10, spanCount 4 gives 10 - ((10 - 1) % 4 + 1) = 8, so positions
            // 8 and 9 count as the last row.
            if (pos >= childCount - ((childCount - 1) % spanCount + 1))
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Vertical staggered grid: for childCount 10 and spanCount 4 this gives 10 - 2 =
                // 8, so positions 8 and 9 match. For childCount 8 the threshold is 8, so no
                // position matches.
                if (pos >= childCount - childCount % spanCount)
                    return true;
            } else {
                // Horizontal staggered grid: here a last "row" is the end of each span run, for
                // example positions 2, 5 and 8 when spanCount is 3.
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }

    public final boolean isLastColumnItem(RecyclerView parent, int pos,
                                     int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // An item is in the last column when pos + 1 is a multiple of spanCount, for example
            // positions 3, 7 and 11 when spanCount is 4.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Horizontal staggered grid uses the same threshold formula that the vertical
                // branch of isLastRowItem uses for rows.
                if (pos >= childCount - childCount % spanCount)
                    return true;
            }
        }
        return false;
    }

    /**
     * Paints the strip below each child, running from the child's left margin edge to past its
     * right margin by the divider width. The strip therefore also covers the corner below the
     * right-hand gap.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Paints the strip to the right of each child, running from its top margin edge to its bottom
     * margin edge.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        int spanCount = getSpanCount2(parent);
        // Uses the adapter's total item count, not the number of visible children, so the last row
        // is found correctly while scrolled.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row check runs first; a last-row item in the last column gets no right offset
        // either.
        if (isLastRowItem(parent, itemPosition, spanCount, childCount)) {// 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, isLastColumnItem(parent, itemPosition, spanCount, childCount)
                    ? 0 : divider.getIntrinsicWidth(), 0);
        } else if (isLastColumnItem(parent, itemPosition, spanCount, childCount)) {// 如果是最后一列，则不需要绘制右边
            // A last-column item outside the last row keeps only its bottom gap.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both strips are drawn for every visible child; the checks in getItemOffsets only decide
        // how much space is reserved.
        this.drawHorizontal(c, parent);
        this.drawVertical(c, parent);
    }
}
