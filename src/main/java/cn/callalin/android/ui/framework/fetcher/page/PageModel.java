package cn.callalin.android.ui.framework.fetcher.page;

/**
 * Where a paged list stands: by page number or by cursor, the page size, the cursor of the next
 * page and whether there is more.
 */
public class PageModel {

    public enum PageMode {
        PAGE,
        CURSOR
    }

    private int page;
    private String cursor;
    private String nextPageCursor;
    private int pageSize;
    private PageMode pageMode = PageMode.PAGE;
    /** Null until a response has said whether there is more. */
    private Boolean hasMore;

    public PageModel() {
    }

    public PageModel(int page, int pageSize, PageMode pageMode) {
        this.page = page;
        this.pageSize = pageSize;
        this.pageMode = pageMode;
    }

    public PageModel(String cursor, int pageSize, PageMode pageMode) {
        this.cursor = cursor;
        this.pageSize = pageSize;
        this.pageMode = pageMode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getNextPageCursor() {
        return nextPageCursor;
    }

    public void setNextPageCursor(String nextPageCursor) {
        this.nextPageCursor = nextPageCursor;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    public Boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }
}
