/*
 * A three-tab bar with a menu text, drawn with a one-pixel divider along its bottom edge.
 * onFinishInflate collects the three tab containers in order, and from each one its tab_text and
 * tab_divider children. Index i therefore refers to the same tab in tabViews, tabTextViews and
 * tabDividerViews. The getters hand these lists out directly. initViews runs from both
 * constructors and sets vertical orientation and the divider paint colour.
 */
package cn.callalin.android.saturn.owners.tagdetail.mvp.view;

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

public class SubTabReportView extends LinearLayout implements ItemView {
    public List<View> tabViews;
    public List<TextView> tabTextViews;
    public List<View> tabDividerViews;
    public TextView menuView;
    /**
     * One Paint is reused by every onDraw call; its colour is set once in initViews.
     */
    public final Paint paint = new Paint();

    public SubTabReportView(Context context) {
        super(context);
        initViews();
    }

    public SubTabReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static SubTabReportView inflate(ViewGroup parent) {
        return (SubTabReportView) ViewUtils.inflate(parent, R.layout.saturn__tag_detail_item_sub_tab_report);
    }

    public final void initViews() {
        // The orientation is set after the LinearLayout constructor has read its attributes, so it
        // overrides any orientation given in the layout XML.
        setOrientation(VERTICAL);
        paint.setColor(getResources().getColor(R.color.saturn__common_divider));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The getters return the live lists and views, so any change a caller makes to a list alters
     * this view's own state.
     */
    public TextView getMenu() {
        return menuView;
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
        super.onDraw(canvas);
        // The rectangle spans from y = height - 1 to height across the full width, which is one
        // pixel tall. For a measured height of 48 it fills row 47.
        canvas.drawRect(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        tabViews = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        tabDividerViews = new ArrayList<>();

        // The order of these adds fixes the list indexes: sub_tab_1 is index 0 and sub_tab_3 is
        // index 2.
        tabViews.add(findViewById(R.id.sub_tab_1));
        tabViews.add(findViewById(R.id.sub_tab_2));
        tabViews.add(findViewById(R.id.sub_tab_3));

        // Every tab container must exist and hold tab_text and tab_divider. A tab missing from the
        // layout is null here, and the lookup on it throws NullPointerException.
        for (View tabItem : tabViews) {
            tabTextViews.add((TextView) tabItem.findViewById(R.id.tab_text));
            tabDividerViews.add(tabItem.findViewById(R.id.tab_divider));
        }

        menuView = findViewById(R.id.tv_menu);
    }
}
