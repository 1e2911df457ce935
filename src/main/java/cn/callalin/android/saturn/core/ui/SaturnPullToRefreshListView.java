package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.saturn.PullToRefreshListView;

/**
 * The community's pull-to-refresh list, inflated from layouts and used by the fetch-more controllers.
 */
public class SaturnPullToRefreshListView extends PullToRefreshListView {

    public SaturnPullToRefreshListView(Context context) {
        super(context);
    }

    public SaturnPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
