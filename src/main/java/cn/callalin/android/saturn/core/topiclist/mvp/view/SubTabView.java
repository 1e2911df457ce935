/*
 * A vertical strip of five sub-tabs with a one-pixel divider line drawn along its bottom edge.
 * After inflation it collects the five tab roots and, from each one, its text child and divider
 * child, filling three lists in the same order so that index i in every list refers to the same
 * tab. A measure listener, when one is set, receives the incoming measure specs before the strip
 * measures itself.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

import java.util.ArrayList;
import java.util.List;

public class SubTabView extends LinearLayout implements ItemView {
    /**
     * Called at the start of every measure pass with the unchanged specs the parent passed in.
     */
    public interface OnMeasureListener {
        void onMeasured(int widthMeasureSpec, int heightMeasureSpec);
    }

    /**
     * Filled in the same order as tabViews, and null until inflation finishes.
     */
    public List<TextView> tabTextViews;
    public List<View> tabViews;
    public List<View> tabDividerViews;
    public OnMeasureListener measureListener;

    /**
     * Its colour is set from the common divider colour in initViews, and onDraw is its only user.
     */
    public final Paint dividerPaint = new Paint();

    public SubTabView(Context context) {
        super(context);
        initViews();
    }

    public SubTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static SubTabView inflate(ViewGroup parent) {
        return (SubTabView) ViewUtils.inflate(parent, R.layout.saturn__item_sub_tab);
    }

    public OnMeasureListener getMeasureListener() {
        return measureListener;
    }

    public List<View> getTabDividerViews() {
        return tabDividerViews;
    }

    public List<TextView> getTabTextViews() {
        return tabTextViews;
    }

    public List<View> getTabViews() {
        return tabViews;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // View.draw calls onDraw before dispatchDraw, so children are painted after the line and
        // cover it where they reach the bottom edge. For a height of 48 px, the rectangle spans y
        // 47 to 48 across the full measured width.
        super.onDraw(canvas);
        // bottom divider line, 1px high
        canvas.drawRect(0.0F, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The lists are created only here, so every getter returns null on an instance that was
        // never inflated.
        tabViews = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        tabDividerViews = new ArrayList<>();
        tabViews.add(findViewById(R.id.sub_tab_1));
        tabViews.add(findViewById(R.id.sub_tab_2));
        tabViews.add(findViewById(R.id.sub_tab_3));
        tabViews.add(findViewById(R.id.sub_tab_4));
        tabViews.add(findViewById(R.id.sub_tab_5));
        // A tab that lacks a text or divider child adds null at that index instead of being
        // skipped, which keeps the three lists aligned.
        for (View tabView : tabViews) {
            tabTextViews.add((TextView) tabView.findViewById(R.id.tab_text));
            tabDividerViews.add(tabView.findViewById(R.id.tab_divider));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The listener runs before super.onMeasure, so any change it makes to the children is
        // picked up by this same measure pass.
        if (measureListener != null) {
            measureListener.onMeasured(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMeasureListener(OnMeasureListener listener) {
        this.measureListener = listener;
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Runs in the constructor, so the paint colour is ready before the first onDraw.
        dividerPaint.setColor(getResources().getColor(R.color.saturn__common_divider));
    }

    @Override
    public View getView() {
        return this;
    }
}
