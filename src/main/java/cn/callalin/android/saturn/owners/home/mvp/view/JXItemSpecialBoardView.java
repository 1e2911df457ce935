/*
 * A feed item with a header (name and link) above a paging view inside a container, with a solid
 * divider band drawn across the bottom edge. The constructor calls `setup`, which turns on drawing
 * for this layout and loads the divider's color and height from resources. `onFinishInflate` then
 * finds the children. On each draw the divider is painted only while `drawDivider` is true.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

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

public class JXItemSpecialBoardView extends RelativeLayout implements ItemView {
    public LinearLayout headLayout;
    public TextView headName;
    public TextView headLink;
    public ViewPager viewPager;
    public LinearLayout viewPagerContainer;
    /**
     * One paint object is reused for every draw; it is set up only once, in `setup`.
     */
    public final Paint dividerPaint = new Paint();
    public int dividerHeight;
    /**
     * The flag is read on every draw, so changing it takes effect on the next redraw; setting it
     * does not itself ask for one.
     */
    public boolean drawDivider = true;

    public JXItemSpecialBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public static JXItemSpecialBoardView inflate(ViewGroup parent) {
        return (JXItemSpecialBoardView) ViewUtils.inflate(parent, R.layout.saturn__home_jx_item_special_board);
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
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawDivider) {
            drawDividerLine(canvas);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        headLayout = (LinearLayout) findViewById(R.id.layout_head);
        headName = (TextView) findViewById(R.id.tv_head_name);
        headLink = (TextView) findViewById(R.id.tv_head_link);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerContainer = (LinearLayout) findViewById(R.id.layout_viewpager_continer);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setup() {
        // A layout skips its own `onDraw` unless this flag is cleared, and then the divider would
        // never appear.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    // Draws the divider along the bottom edge of the view
    public final void drawDividerLine(Canvas canvas) {
        // The band spans the full measured width and its bottom `dividerHeight` pixels; for a
        // height of 600 and a divider of 20 it covers y 580 to 600. Children are drawn after
        // `onDraw`, so any child reaching the bottom edge covers the band.
        canvas.drawRect(0, getMeasuredHeight() - dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }
}
