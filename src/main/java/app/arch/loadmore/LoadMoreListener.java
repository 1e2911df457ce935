package app.arch.loadmore;

/**
 * 当列表需要加载更多数据时回调的函数。
 */
public interface LoadMoreListener {
    /**
     * 加载更多数据的时机点。
     */
    void onLoadMore();
}
