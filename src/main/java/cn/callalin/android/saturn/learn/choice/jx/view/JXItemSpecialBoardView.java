/*
 * A RelativeLayout list item with a head row (name and link) above a ViewPager and its container,
 * which a presenter fills through the getters. It is built from a layout resource: the constructor
 * calls init to set up divider drawing, and onFinishInflate then looks up the child views. From
 * then on, each onDraw paints a thick band along the bottom edge while showDivider is true.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

/**
 * 专题分组头部和其下的列表
 */
public class JXItemSpecialBoardView extends RelativeLayout implements ItemView {

    // 粗分割线的画笔
    public final Paint dividerPaint = new Paint();
    /**
     * Height in pixels of the bottom band, read from a dimension resource in init.
     */
    public int dividerHeight;
    /**
     * Read on every onDraw, so changing it takes effect at the next invalidate.
     */
    public boolean showDivider = true;

    public ViewPager viewPager;
    public LinearLayout viewPagerContainer;

    // 头布局
    public LinearLayout headLayout;
    public TextView headName;
    public TextView headLink;

    public static JXItemSpecialBoardView inflate(ViewGroup parent) {
        // The cast succeeds only if the root of the inflated layout is this class; otherwise it
        // throws ClassCastException.
        return (JXItemSpecialBoardView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_special_board);
    }

    public JXItemSpecialBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Runs in the constructor, so paint color and height are ready before the first draw.
        init();
    }

    public LinearLayout getHeadLayout() {
        return headLayout;
    }

    public TextView getHeadLink() {
        return headLink;
    }

    public TextView getHeadName() {
        return headName;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayout getViewPagerContainer() {
        return viewPagerContainer;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            drawDivider(canvas);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups happen here rather than in the constructor because the children exist only
        // once inflation has finished; until then every view field is null.
        headLayout = findViewById(R.id.layout_head);
        headName = findViewById(R.id.tv_head_name);
        headLink = findViewById(R.id.tv_head_link);
        viewPager = findViewById(R.id.viewpager);
        viewPagerContainer = findViewById(R.id.layout_viewpager_continer);
    }

    public void init() {
        // ViewGroups skip onDraw by default; without this call the divider would never be painted.
        setWillNotDraw(false);

        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    public final void drawDivider(Canvas canvas) {
        // Fills the bottom dividerHeight pixels across the full width. For example, with a
        // measured height of 300 and a divider of 20, the rectangle spans y 280 to 300. A
        // ViewGroup runs onDraw before its children draw, so any child reaching into that strip
        // covers the band.
        canvas.drawRect(0, getMeasuredHeight() - dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }
}
