/*
 * Draws one-pixel horizontal dividers between list rows, inset by the given left and right
 * margins, in the color passed to the constructor.
 */
package app.invite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class InviteItemDecoration extends RecyclerView.ItemDecoration {

    public Paint dividerPaint;
    public int dividerHeight;
    public int leftMargin;
    public int rightMargin;

    public InviteItemDecoration(int leftMargin, int rightMargin, int dividerColor) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(dividerColor);
        this.dividerHeight = 1;
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, including the last, gets one extra pixel of bottom space to hold a divider.
        outRect.bottom = this.dividerHeight;
    }

    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        int left = this.leftMargin;
        int right = parent.getWidth() - this.rightMargin;

        // Stops one short of the child count so no line follows the last visible row; with 5
        // children, 4 lines are drawn at each child's bottom edge, spanning from leftMargin to the
        // width minus rightMargin.
        for(int i = 0; i < childCount - 1; ++i) {
            View childAt = parent.getChildAt(i);
            canvas.drawRect(left, childAt.getBottom(), right, childAt.getBottom() + this.dividerHeight, this.dividerPaint);
        }
    }
}
