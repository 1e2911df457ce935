/*
 * A RelativeLayout list item that shows a title above a horizontal row of JXTagData elements. Its
 * constructor enables drawing and loads the divider paint and height. After inflation it finds the
 * title, the tag row and an optional bottom divider view. onDraw paints a thick band along the
 * bottom edge while showDivider is true.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.JXTagData;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;

public class JXItemTagView extends RelativeLayout implements ItemView {
    public HorizontalElementView<JXTagData> tagContent;
    public TextView tagTitle;
    public View bottomDivider;

    public final Paint dividerPaint = new Paint();
    public int dividerHeight;
    /**
     * Controls both the painted band and, at inflation time, the optional bottomDivider view.
     */
    public boolean showDivider = true;


    public static JXItemTagView inflate(ViewGroup parent) {
        return (JXItemTagView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_tag);
    }

    public JXItemTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Prepares the divider paint and height before the first draw.
        init();
    }

    public HorizontalElementView<JXTagData> getTagContent() {
        return tagContent;
    }

    public TextView getTagTitle() {
        return tagTitle;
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
        tagTitle = findViewById(R.id.tv_tag_title);
        tagContent = findViewById(R.id.layout_tag_content);

        // The divider view is optional in the layout, hence the null check. Its visibility is set
        // only once, here, so changing showDivider later updates the painted band but not this
        // view.
        bottomDivider = findViewById(R.id.jx_item_bottom_divider);
        if (bottomDivider != null) {
            bottomDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }

    public void init() {
        // Without this the ViewGroup would skip onDraw and the band would not appear.
        setWillNotDraw(false);

        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    public final void drawDivider(Canvas canvas) {
        // Covers the last dividerHeight pixels of the measured height across the full width, drawn
        // beneath any child views.
        canvas.drawRect(0, getMeasuredHeight() - dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }
}
