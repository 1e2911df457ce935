package cn.callalin.android.saturn.core.topiclist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.callalin.android.image.view.CallalinImageView;

/**
 * A grid of square picture cells, columnCount to a row with spacing between them. It starts with
 * maxCount picture views; hidden cells take no room.
 */
public class ImageGridLayout extends ViewGroup {
    public static final int DEFAULT_COLUMN_COUNT = 3;
    public static final int DEFAULT_MAX_COUNT = 9;

    public int columnCount = DEFAULT_COLUMN_COUNT;
    public int spacing;
    public int itemSize;

    public ImageGridLayout(Context context) {
        this(context, null);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (int i = 0; i < DEFAULT_MAX_COUNT; i++) {
            CallalinImageView imageView = new CallalinImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
        }
    }

    /** The side of one cell in pixels; 0 before the first layout. */
    public int getItemSize() {
        return itemSize;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(columnCount, 1);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int content = width - getPaddingLeft() - getPaddingRight();
        itemSize = Math.max((content - spacing * (columnCount - 1)) / columnCount, 0);
        int visible = 0;
        int cellSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellSpec, cellSpec);
                visible++;
            }
        }
        int rows = (visible + columnCount - 1) / columnCount;
        int height = rows == 0 ? 0 : rows * itemSize + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int row = index / columnCount;
            int column = index % columnCount;
            int left = getPaddingLeft() + column * (itemSize + spacing);
            int top = getPaddingTop() + row * (itemSize + spacing);
            child.layout(left, top, left + itemSize, top + itemSize);
            index++;
        }
    }
}
