/*
 * List row for a board with a labelled head, a content container, and a more link with its own
 * divider, all taken from the layout loaded by the static inflate helper. The constructor loads
 * the divider colour and height from resources, and onFinishInflate binds the child views. While
 * drawDivider is true, onDraw paints a full-width strip of that height at the bottom. Nothing here
 * adds children to layoutContent; the container is only exposed through its getter.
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

import app.ui.framework.mvp.ItemView;
import app.ad.viewutil.ViewUtils;

import cn.callalin.android.saturn.R;

public class JXItemContentBoardView extends RelativeLayout implements ItemView {
    public final Paint dividerPaint = new Paint();
    public int dividerHeight;
    /**
     * There is no setter here, so the strip is turned off by writing this public field directly.
     */
    public boolean drawDivider = true;

    public LinearLayout headLayout;
    public View headLayoutDivider;
    public TextView labelName;
    public TextView labelHint;
    public LinearLayout layoutContent;
    public TextView more;
    public View moreDivider;

    public JXItemContentBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // This is needed for onDraw to run for this layout; without it the divider strip would
        // never be painted.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        // Unlike the common row's single pixel, the height here comes from a dimension resource,
        // converted to whole pixels.
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    public static JXItemContentBoardView inflate(ViewGroup parent) {
        return (JXItemContentBoardView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_content_board);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The lookups wait for onFinishInflate because the XML children are attached only then,
        // and before it every getter returns null.
        headLayout = (LinearLayout) findViewById(R.id.layout_label);
        headLayoutDivider = findViewById(R.id.layout_label_divider);
        labelName = (TextView) findViewById(R.id.tv_label_name);
        labelHint = (TextView) findViewById(R.id.tv_label_hint);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        more = (TextView) findViewById(R.id.tv_more);
        moreDivider = findViewById(R.id.more_divider);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawDivider) {
            drawDivider(canvas);
        }
    }

    public final void drawDivider(Canvas canvas) {
        // Example: a measured height of 300 with a dividerHeight of 10 gives a strip covering y
        // 290 to 300.
        int bottom = getMeasuredHeight();
        canvas.drawRect(0, bottom - dividerHeight, getMeasuredWidth(), bottom, dividerPaint);
    }

    public LinearLayout getHeadLayout() {
        return headLayout;
    }

    public View getHeadLayoutDivider() {
        return headLayoutDivider;
    }

    public TextView getLabelName() {
        return labelName;
    }

    public TextView getLabelHint() {
        return labelHint;
    }

    public LinearLayout getLayoutContent() {
        return layoutContent;
    }

    public TextView getMore() {
        return more;
    }

    public View getMoreDivider() {
        return moreDivider;
    }
}
