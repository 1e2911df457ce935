/*
 * Item view for a hot board: a head row with a name and a link above a RecyclerView of themes. The
 * constructor prepares a bottom band that onDraw paints while drawDivider is true, and inflation
 * binds the head views and the list.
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

import androidx.recyclerview.widget.RecyclerView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class JXItemHotBoardView extends RelativeLayout implements ItemView {
    public LinearLayout headLayout;
    public TextView headLink;
    public TextView headName;
    public final Paint dividerPaint = new Paint();
    /**
     * Starts true and has no setter, so the band is painted unless the field is changed directly.
     */
    public boolean drawDivider = true;
    public RecyclerView recyclerView;

    public JXItemHotBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public static JXItemHotBoardView inflate(ViewGroup viewGroup) {
        return (JXItemHotBoardView) ViewUtils.inflate(viewGroup, R.layout.saturn__home_jx_item_hot_board);
    }

    public LinearLayout getHeadLayout() {
        return this.headLayout;
    }

    public TextView getHeadLink() {
        return this.headLink;
    }

    public TextView getHeadName() {
        return this.headName;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawDivider) {
            drawDivider(canvas);
        }
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        this.headLayout = (LinearLayout) findViewById(R.id.layout_head);
        this.headName = (TextView) findViewById(R.id.tv_head_name);
        this.headLink = (TextView) findViewById(R.id.tv_head_link);
        // No adapter or layout manager is set here; callers reach the list through
        // getRecyclerView.
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_theme);
    }

    public void init() {
        // Lets onDraw run on this RelativeLayout so the band can be painted.
        setWillNotDraw(false);
        this.dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        this.dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    /**
     * Declared below init, but instance fields exist before the constructor body runs, so the
     * value init assigns during construction stands.
     */
    public int dividerHeight;

    public final void drawDivider(Canvas canvas) {
        canvas.drawRect(0.0f, getMeasuredHeight() - this.dividerHeight, getMeasuredWidth(), getMeasuredHeight(), this.dividerPaint);
    }

    @Override // app.ui.framework.mvp.ItemView
    public View getView() {
        return this;
    }
}
