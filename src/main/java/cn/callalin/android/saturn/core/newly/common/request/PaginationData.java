package cn.callalin.android.saturn.core.newly.common.request;

public class PaginationData implements java.io.Serializable {
    public boolean hasMore;
    public Object cursor;

    public boolean isHasMore() {
        return hasMore;
    }

    public Object getCursor() {
        return cursor;
    }
}
