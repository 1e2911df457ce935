// Stand-in for the pull-to-refresh library's list view (com.handmark.pulltorefresh, the community module's
// copy): a ListView that can be pulled from its first or its last item.
package com.handmark.pulltorefresh.comment;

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
        return com.handmark.pulltorefresh.saturn.PullToRefreshListView.isFirstItemShown(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return com.handmark.pulltorefresh.saturn.PullToRefreshListView.isLastItemShown(getRefreshableView());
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
