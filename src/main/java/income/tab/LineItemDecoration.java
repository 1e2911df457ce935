/*
 * Draws a thin 1px divider under RecyclerView rows, inset from both sides. getItemOffsets reserves
 * room below each row, and onDraw paints into that room before the children are drawn, so the
 * divider sits in the gap rather than over the content.
 */
package income.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.debug.tools.DimenUtils;

public class LineItemDecoration extends RecyclerView.ItemDecoration {

    public Paint dividerPaint;
    public int inset = 0;
    public int dividerHeight = 0;
    public boolean skipFirst;

    public LineItemDecoration(boolean skipFirst) {
        this.skipFirst = skipFirst;
        // 12dp converted to pixels through DimenUtils, taken off each end of the divider.
        inset = DimenUtils.dpToPx(12.0F);
        dividerHeight = 1;
        dividerPaint = new Paint();
        dividerPaint.setColor(0xffeeeeee);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (skipFirst) {
            int index = parent.getChildAdapterPosition(view);
            // With skipFirst set, only rows at an adapter position above 0 get the gap, so
            // position 0 and RecyclerView.NO_POSITION (-1) keep a zero bottom offset.
            if (index > 0) {
                outRect.bottom = dividerHeight;
            }
        } else {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        // Example: a 1080px-wide list with no padding and a 36px inset gives a bar from x=36 to
        // x=1044.
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;
        // no divider below the last child
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            int bottom = child.getBottom() + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
