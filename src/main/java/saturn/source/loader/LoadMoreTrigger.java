/*
 * Fired by the list view whenever it is scrolled near its bottom.
 */
package saturn.source.loader;

/**
 * 滚动到底触发器
 */
public interface LoadMoreTrigger {


    void onLoadMore();
}
