package cn.callalin.android.saturn.core.newly.common.request;

public class PaginationData implements java.io.Serializable {
    public boolean hasMore;
    public String cursor;

    public boolean isHasMore() {
        return hasMore;
    }

    public String getCursor() {
        return cursor;
    }
}
