package app.video.loadmore;

public class LoadMoreState {

    public boolean noMore;
    public Integer errorCode;

    public LoadMoreState() {
    }

    public boolean shouldLoad() {
        // noMore 为 false 且 errorCode 不为 1 时返回 true
        return !noMore && (errorCode == null || errorCode.intValue() != 1);
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public boolean isNoMore() {
        return noMore;
    }

    /**
     * Clears errorCode because the adapter shows an error ahead of the no-more state.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        this.errorCode = null;
    }

    /**
     * noMore is the opposite of the list's has-more flag.
     */
    public void setHasMore(boolean hasMore) {
        setNoMore(!hasMore);
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
