// Stand-in for the pull-to-refresh library's list view (com.handmark.pulltorefresh, the community module's
// copy): a ListView that can be pulled from its first or its last item.
package com.handmark.pulltorefresh.saturn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemShown(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemShown(getRefreshableView());
    }

    /** Whether the list is empty or shows its first item whole: a pull from the start may begin. */
    public static boolean isFirstItemShown(ListView list) {
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0) != null
                && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /** Whether the list is empty or shows its last item whole: a pull from the end may begin. */
    public static boolean isLastItemShown(ListView list) {
        int last = list.getChildCount() - 1;
        return list.getCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1 && last >= 0
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        getRefreshableView().addHeaderView(view);
    }

    public void addFooterView(View view) {
        getRefreshableView().addFooterView(view);
    }

    public void setEmptyView(View view) {
        getRefreshableView().setEmptyView(view);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
