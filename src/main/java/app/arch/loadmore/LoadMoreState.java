/*
 * Data item for the load-more footer, holding an optional state number and a hasMore flag that
 * LoadMoreAdapter reads.
 */
package app.arch.loadmore;

public class LoadMoreState {
    public Integer state;
    public boolean hasMore;

    public Integer getState() {
        return state;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
