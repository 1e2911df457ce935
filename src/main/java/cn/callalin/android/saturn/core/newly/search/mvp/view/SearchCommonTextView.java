/*
 * Text row for search lists that can paint a one-pixel divider along its bottom edge. Three
 * factories inflate it from different layouts, and only inflateMoreResults switches the divider
 * off. Both constructors call initPaint, which sets the divider colour and makes sure onDraw runs.
 * onDraw then draws the text and, while drawDivider is true, draws the divider over it.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class SearchCommonTextView extends TextView implements ItemView {

    public final Paint dividerPaint = new Paint();

    /**
     * This is read on every onDraw, so a change after the view is shown only takes effect at the
     * next redraw, and setting the field does not request one.
     */
    public boolean drawDivider = true;

    public SearchCommonTextView(Context context) {
        super(context);
        initPaint();
    }

    public SearchCommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public static SearchCommonTextView inflate(ViewGroup parent) {
        return (SearchCommonTextView) ViewUtils.inflate(parent, R.layout.saturn__view_search_label);
    }

    public static SearchCommonTextView inflateMoreResults(ViewGroup parent) {
        SearchCommonTextView searchCommonTextView = (SearchCommonTextView) ViewUtils.inflate(parent, R.layout.saturn__view_search_more_results);
        // This is set straight after inflation, before the view can be drawn, so the more-results
        // row never shows the divider.
        searchCommonTextView.drawDivider = false;
        return searchCommonTextView;
    }

    public static SearchCommonTextView inflateSelectableTag(ViewGroup parent) {
        return (SearchCommonTextView) ViewUtils.inflate(parent, R.layout.saturn__view_search_selectable_tag);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawDivider) {
            // The rect covers the last pixel row: for a measured height of 96 it runs from y 95 to
            // 96 across the full width, drawn over the text.
            canvas.drawRect(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
        }
    }

    public final void initPaint() {
        // This tells the framework the view draws itself, so the overridden onDraw is called.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__common_list_divider_color));
    }
}
