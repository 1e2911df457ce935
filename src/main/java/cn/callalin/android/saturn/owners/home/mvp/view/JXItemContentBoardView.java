/*
 * Item view for a content board: a head row with a label name and hint, a content container filled
 * elsewhere, and a "more" link with its divider. Inflation binds these children. The constructor
 * sets up the paint for a bottom band drawn across the row whenever drawDivider is set.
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

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class JXItemContentBoardView extends RelativeLayout implements ItemView {
    public LinearLayout headLayout;
    public View headLayoutDivider;
    public TextView labelHint;
    public TextView labelName;
    public TextView more;
    public View moreDivider;
    public LinearLayout layoutContent;
    public int dividerHeight;
    public final Paint dividerPaint = new Paint();
    /**
     * There is no setter here, so the band shows unless this field is changed directly.
     */
    public boolean drawDivider = true;

    public JXItemContentBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public static JXItemContentBoardView inflate(ViewGroup viewGroup) {
        return (JXItemContentBoardView) ViewUtils.inflate(viewGroup, R.layout.saturn__home_jx_item_content_board);
    }

    public LinearLayout getHeadLayout() {
        return this.headLayout;
    }

    public View getHeadLayoutDivider() {
        return this.headLayoutDivider;
    }

    public TextView getLabelHint() {
        return this.labelHint;
    }

    public TextView getLabelName() {
        return this.labelName;
    }

    public LinearLayout getLayoutContent() {
        return this.layoutContent;
    }

    public TextView getMore() {
        return this.more;
    }

    public View getMoreDivider() {
        return this.moreDivider;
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
        // An id missing from the layout leaves its field, and the matching getter, null.
        this.headLayout = (LinearLayout) findViewById(R.id.layout_label);
        this.headLayoutDivider = findViewById(R.id.layout_label_divider);
        this.labelName = (TextView) findViewById(R.id.tv_label_name);
        this.labelHint = (TextView) findViewById(R.id.tv_label_hint);
        this.layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        this.more = (TextView) findViewById(R.id.tv_more);
        this.moreDivider = findViewById(R.id.more_divider);
    }

    public void init() {
        // Needed because a RelativeLayout otherwise skips onDraw and the band would never appear.
        setWillNotDraw(false);
        this.dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        this.dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    public final void drawDivider(Canvas canvas) {
        // The band occupies the bottom dividerHeight pixels of the measured height; for example, a
        // 200 px row with a 20 px height gets y 180 to 200.
        canvas.drawRect(0.0f, getMeasuredHeight() - this.dividerHeight, getMeasuredWidth(), getMeasuredHeight(), this.dividerPaint);
    }

    @Override // app.ui.framework.mvp.ItemView
    public View getView() {
        return this;
    }
}
