/*
 * List row holding a head layout with a name and a link, plus a RecyclerView, all bound from the
 * layout loaded by the static inflate helper. The constructor sets up a divider paint and a height
 * read from resources. While drawDivider is true, onDraw paints that strip along the bottom edge.
 * This class does not set the RecyclerView's adapter or layout manager; it only exposes the list.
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

import androidx.recyclerview.widget.RecyclerView;

import app.ui.framework.mvp.ItemView;
import app.ad.viewutil.ViewUtils;

import cn.callalin.android.saturn.R;

public class JXItemHotBoardView extends RelativeLayout implements ItemView {
    public final Paint dividerPaint = new Paint();
    public int dividerHeight;
    public boolean drawDivider = true;

    public LinearLayout headLayout;
    public TextView headName;
    public TextView headLink;
    public RecyclerView recyclerView;

    public JXItemHotBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Clearing will-not-draw is what makes onDraw, and therefore the divider, run for this
        // layout.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    public static JXItemHotBoardView inflate(ViewGroup parent) {
        // The cast requires the inflated layout's root to be this class, or a ClassCastException
        // follows.
        return (JXItemHotBoardView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_hot_board);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        headLayout = (LinearLayout) findViewById(R.id.layout_head);
        headName = (TextView) findViewById(R.id.tv_head_name);
        headLink = (TextView) findViewById(R.id.tv_head_link);
        // No cast is written here because findViewById is generic and infers RecyclerView from the
        // field's type.
        recyclerView = findViewById(R.id.rv_theme);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawDivider) {
            drawDivider(canvas);
        }
    }

    public final void drawDivider(Canvas canvas) {
        // Example: a measured height of 400 with a dividerHeight of 8 fills y 392 to 400 across
        // the measured width.
        int bottom = getMeasuredHeight();
        canvas.drawRect(0, bottom - dividerHeight, getMeasuredWidth(), bottom, dividerPaint);
    }

    public LinearLayout getHeadLayout() {
        return headLayout;
    }

    public TextView getHeadName() {
        return headName;
    }

    public TextView getHeadLink() {
        return headLink;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
