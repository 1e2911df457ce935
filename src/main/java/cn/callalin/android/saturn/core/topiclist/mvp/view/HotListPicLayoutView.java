/*
 * A white horizontal strip of HotListPicItemView children kept in one inner LinearLayout, which
 * every constructor builds in code. reset hides every child. obtainItem reuses and shows the child
 * at an index, or appends a new one. Calling reset and then obtainItem for 0 to n-1 therefore
 * shows exactly n items and leaves any extra ones hidden. Children are never removed.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;

public class HotListPicLayoutView extends HorizontalScrollView implements ItemView {

    public LinearLayout container;

    public HotListPicLayoutView(Context context) {
        super(context);
        initView();
    }

    public HotListPicLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotListPicLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setBackgroundColor(0xFFFFFFFF);
        setHorizontalScrollBarEnabled(false);
        int padding = (int) CallalinConfig.getContext().getResources().getDimension(R.dimen.saturn__list_left_right_gap);
        container = new LinearLayout(getContext());
        container.setPadding(padding, 0, 0, padding);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public HotListPicItemView obtainItem(int index) {
        // Indexes must be requested in order. Asking for index 5 when there are only 3 children
        // appends a fourth child, not one at position 5, which shifts later lookups by index.
        if (index < container.getChildCount()) {
            HotListPicItemView itemView = (HotListPicItemView) container.getChildAt(index);
            itemView.setVisibility(View.VISIBLE);
            return itemView;
        } else {
            HotListPicItemView itemView = new HotListPicItemView(getContext());
            container.addView(itemView);
            return itemView;
        }
    }

    public void reset() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
