/*
 * Fixed-height coloured strip used as a spacer row in list-based search results. The only
 * constructor calls initView, which reads the height from a dimension resource, attaches list-row
 * layout params and paints the background. getView returns the view itself.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class SearchDividerView extends View implements ItemView {

    public static final int DIVIDER_COLOR = Color.parseColor("#f7f7f7");

    public int dividerHeight;
    public int backgroundColor;

    public SearchDividerView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        backgroundColor = DIVIDER_COLOR;
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.saturn__search_divider_height);
        // Right after construction no params are attached yet, so this normally takes the branch
        // below. The cast to AbsListView.LayoutParams would fail if params of another type were
        // attached.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dividerHeight);
        }
        setLayoutParams(layoutParams);
        setBackgroundColor(backgroundColor);
    }

    /**
     * Return the ItemView implement View.
     */
    @Override
    public View getView() {
        return this;
    }
}
