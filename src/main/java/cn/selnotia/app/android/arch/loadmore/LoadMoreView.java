/*
 * A load-more footer built on LoadMoreStateLayout. The constructor wires the layout's refresh
 * callback to loadMore, which passes the request to the registered LoadMoreListener after a short
 * delay. setHasMore switches the footer between its loading and finished states.
 */
package cn.selnotia.app.android.arch.loadmore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.arch.loadmore.LoadMoreListener;

import cn.callalin.android.core.widget.LoadMoreStateLayout;

public class LoadMoreView extends LoadMoreStateLayout {
    public LoadMoreListener loadMoreListener;

    public LoadMoreView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initRefreshListener();
    }

    public final void initRefreshListener() {
        this.setOnRefreshListener(() -> this.loadMore());
    }

    public final void loadMore() {
        if (this.loadMoreListener != null) {
            // The listener is read again when the 100 ms delay ends, so one cleared in the
            // meantime is not called; if there is no listener when loadMore is called, nothing is
            // posted.
            postDelayed(() -> {
                LoadMoreListener listener = this.loadMoreListener;
                if (listener != null) {
                    listener.onLoadMore();
                }
            }, 100L);
        }
    }

    public void setHasMore(boolean hasMore) {
        // State codes of LoadMoreStateLayout: 2 while more can be loaded, 5 once nothing is left.
        this.setState(hasMore ? 2 : 5);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
