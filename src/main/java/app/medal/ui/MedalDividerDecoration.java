package app.medal.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.DensityUtils;

/**
 * Draws a divider under every item except the last, inset by the left and right margins; the
 * margins and the height are converted from dp to pixels once, in the constructor.
 */
public class MedalDividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;

    // 分割线左边距
    public final int leftMargin;
    // 分割线右边距
    public final int rightMargin;
    // 分割线高度
    public final int dividerHeight;

    /**
     * @param leftMargin    分割线左边距（dp）
     * @param rightMargin   分割线右边距（dp）
     * @param dividerHeight 分割线高度
     * @param color         分割线颜色
     */
    public MedalDividerDecoration(int leftMargin, int rightMargin,
                                  float dividerHeight, int color) {
        this.divider = new ColorDrawable(color);
        this.leftMargin = DensityUtils.dpToPx(leftMargin);
        this.rightMargin = DensityUtils.dpToPx(rightMargin);
        this.dividerHeight = DensityUtils.dpToPx(dividerHeight);
    }

    /**
     * @param leftMargin  分割线左边距
     * @param rightMargin 分割线右边距
     */
    public MedalDividerDecoration(int leftMargin, int rightMargin) {
        // Default divider: 0.5 dp high, in a light grey.
        this(leftMargin, rightMargin, 0.5F, Color.parseColor("#FFEEEEEE"));
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no bottom offset, so no gap is reserved after the end of the
        // list.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != parent.getAdapter().getItemCount() - 1) {
                // The bounds cover only the dividerHeight strip below the child's bottom. Drawing
                // here happens under the item views, so where the child is opaque, only the
                // reserved strip below it shows.
                divider.setBounds(
                        child.getLeft() + leftMargin,
                        child.getBottom(),
                        child.getRight() - rightMargin,
                        child.getBottom() + dividerHeight
                );
                divider.draw(c);
            }
        }
    }
}
