package cn.callalin.android.ui.framework.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs with an indicator line under the selected one. Its only child is the
 * row, which holds one view per tab in order: the tab's custom view, or a TextView with its title.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Tells which tab the user clicked. */
    public interface OnTabClickListener {
        void onTabClick(int position, View tabView);
    }

    /** One tab: an id, and a title or a view of its own. */
    public static class Tab {
        private final String id;
        private final String title;
        private final View customView;

        public Tab(String id, String title) {
            this.id = id;
            this.title = title;
            this.customView = null;
        }

        public Tab(String id, View customView) {
            this.id = id;
            this.title = null;
            this.customView = customView;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public View getCustomView() {
            return customView;
        }
    }

    /** A titled tab, as some callers name it. */
    public static class TabSpec extends Tab {
        public TabSpec(String id, String title) {
            super(id, title);
        }
    }

    /** A titled tab, as some callers name it. */
    public static class TabInfo extends Tab {
        public TabInfo(String id, String title) {
            super(id, title);
        }
    }

    /** A titled tab, as some callers name it. */
    public static class g_2 extends Tab {
        public g_2(String id, String title) {
            super(id, title);
        }
    }

    private final LinearLayout tabsLayout;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPosition = -1;
    private int indicatorHeight;
    /** 0 draws the indicator as wide as the tab. */
    private int indicatorWidth;
    private ColorStateList textColors = ColorStateList.valueOf(Color.DKGRAY);
    private int textSizePx;
    private int tabPadding;
    private OnTabClickListener onTabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.rgb(0x1d, 0x8c, 0xf5));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /** Takes the tabs to show; notifyDataSetChanged makes their views. */
    public void setTabs(List<? extends Tab> newTabs) {
        tabs.clear();
        if (newTabs != null) {
            tabs.addAll(newTabs);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public View getTabView(int position) {
        return position >= 0 && position < tabsLayout.getChildCount() ? tabsLayout.getChildAt(position) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Makes one view per tab again from the tab list, keeping the selected position when it still exists. */
    public void notifyDataSetChanged() {
        tabsLayout.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final Tab tab = tabs.get(i);
            View tabView = tab.getCustomView();
            if (tabView == null) {
                TextView textView = new TextView(getContext());
                textView.setText(tab.getTitle());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                textView.setTextColor(textColors);
                tabView = textView;
            } else if (tabView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tabView.getParent()).removeView(tabView);
            }
            tabView.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position, v);
                    }
                }
            });
            tabsLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (currentPosition >= tabs.size()) {
            currentPosition = tabs.isEmpty() ? -1 : 0;
        }
        updateSelection();
    }

    /** Marks the tab at position as selected and scrolls it into view. */
    public void setCurrentTab(int position) {
        currentPosition = position;
        updateSelection();
        final View tabView = getTabView(position);
        if (tabView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2), 0);
                }
            });
        }
    }

    private void updateSelection() {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == currentPosition);
        }
        invalidate();
    }

    /** Gives every tab the same width, at least its own, so that they fill a row of the given width. */
    public void spreadTabs(int width) {
        int count = tabsLayout.getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View tabView = tabsLayout.getChildAt(i);
            tabView.setMinimumWidth(width / count);
        }
        requestLayout();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColorResource(int colorResId) {
        setIndicatorColor(getResources().getColor(colorResId));
    }

    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    public void setIndicatorWidth(int widthPx) {
        indicatorWidth = widthPx;
        invalidate();
    }

    /** Takes the id of a colour state list resource for the tab titles. */
    public void setTextColorStateList(int colorResId) {
        textColors = getResources().getColorStateList(colorResId);
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            if (tabsLayout.getChildAt(i) instanceof TextView && getTab(i) != null && getTab(i).getCustomView() == null) {
                ((TextView) tabsLayout.getChildAt(i)).setTextColor(textColors);
            }
        }
    }

    /** Takes the size of the tab titles in pixels. */
    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            if (tabsLayout.getChildAt(i) instanceof TextView && getTab(i) != null && getTab(i).getCustomView() == null) {
                ((TextView) tabsLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tabView = getTabView(currentPosition);
        if (tabView == null || indicatorHeight <= 0) {
            return;
        }
        float left = tabView.getLeft();
        float right = tabView.getRight();
        if (indicatorWidth > 0 && indicatorWidth < right - left) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        int bottom = getHeight();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }
}
