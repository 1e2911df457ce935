package cn.callalin.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The state layout of a list's load-more footer: loading while the next page is asked for, and a
 * tap on the error text asks again through the refresh listener. A footer's empty state (5) means
 * its list has ended, so it shows as no more.
 */
public class LoadMoreStateLayout extends StateLayout {

    public LoadMoreStateLayout(Context context) {
        super(context);
    }

    public LoadMoreStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setState(int state) {
        super.setState(state == STATE_EMPTY ? STATE_NO_MORE : state);
    }
}
