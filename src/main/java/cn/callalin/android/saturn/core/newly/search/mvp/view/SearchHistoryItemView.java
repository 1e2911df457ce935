/*
 * Search history row with a header section and a name line. The header holds a title, a clear
 * label and a divider, and a bottom divider closes the row. The only constructor takes an
 * AttributeSet, so instances come from inflate. onFinishInflate binds six children into public
 * fields that callers reach through the getters.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class SearchHistoryItemView extends LinearLayout implements ItemView {

    public FrameLayout headLayout;
    public TextView headTitle;
    public TextView headClear;
    public View headDivider;
    public TextView name;
    public View bottomDivider;

    /**
     * There is no single-argument constructor, so the view cannot be built directly in code;
     * inflating from XML is the only path.
     */
    public SearchHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The root element of the history item layout must be this class, or the cast throws
     * ClassCastException.
     */
    public static SearchHistoryItemView inflate(ViewGroup parent) {
        return (SearchHistoryItemView) ViewUtils.inflate(parent, R.layout.saturn__search_item_history);
    }

    public View getBottomDivider() {
        return bottomDivider;
    }

    public TextView getHeadClear() {
        return headClear;
    }

    public View getHeadDivider() {
        return headDivider;
    }

    public FrameLayout getHeadLayout() {
        return headLayout;
    }

    public TextView getHeadTitle() {
        return headTitle;
    }

    public TextView getName() {
        return name;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only headLayout is cast to FrameLayout, so the view with id layout_head must be a
        // FrameLayout; the two dividers are kept as plain View.
        headLayout = (FrameLayout) findViewById(R.id.layout_head);
        headTitle = (TextView) findViewById(R.id.tv_head_title);
        headClear = (TextView) findViewById(R.id.tv_head_clear);
        headDivider = findViewById(R.id.head_divider);
        name = (TextView) findViewById(R.id.tv_name);
        bottomDivider = findViewById(R.id.bottom_divider);
    }
}
