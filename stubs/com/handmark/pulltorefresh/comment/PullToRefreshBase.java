// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh, the comment module's
// copy): the community module's copy under this package, with the listener's long names.
package com.handmark.pulltorefresh.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PullToRefreshBase<T extends View> extends com.handmark.pulltorefresh.saturn.PullToRefreshBase<T> {
    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        setOnRefreshListener((g_2<T>) listener);
    }

    public interface OnRefreshListener2<V extends View> extends g_2<V> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

        @Override
        default void a(com.handmark.pulltorefresh.saturn.PullToRefreshBase<V> refreshView) {
            onPullDownToRefresh((PullToRefreshBase<V>) refreshView);
        }

        @Override
        default void b(com.handmark.pulltorefresh.saturn.PullToRefreshBase<V> refreshView) {
            onPullUpToRefresh((PullToRefreshBase<V>) refreshView);
        }
    }
}
