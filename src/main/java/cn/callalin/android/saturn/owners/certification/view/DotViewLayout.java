package cn.callalin.android.saturn.owners.certification.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of page dots: one dot a page, the current one in the selected colour. It is given either
 * the count and colours (initDots) or a pager whose pages it counts (setPager, refresh).
 */
public class DotViewLayout extends LinearLayout {
    public int selectedColor = 0xFF18B4ED;
    public int normalColor = 0xFFE8E8E8;
    public int dotSize;
    public int dotMargin;
    public ViewPager pager;

    public DotViewLayout(Context context) {
        this(context, null);
    }

    public DotViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        dotMargin = dotSize;
    }

    /**
     * Draws count dots of the given size and spacing, none selected yet.
     */
    public void initDots(int count, int selectedColor, int normalColor, int dotSize, int dotMargin) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.dotSize = dotSize;
        this.dotMargin = dotMargin;
        createDots(count);
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * Redraws one dot a page of the pager, the pager's current page selected.
     */
    public void refresh() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        createDots(adapter == null ? 0 : adapter.getCount());
        if (adapter != null && adapter.getCount() > 0) {
            setSelected(pager.getCurrentItem());
        }
    }

    public void selectDot(int index) {
        setSelected(index);
    }

    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == index ? selectedColor : normalColor);
        }
    }

    private void createDots(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(normalColor);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            if (i > 0) {
                params.leftMargin = dotMargin;
            }
            addView(dot, params);
        }
    }
}
