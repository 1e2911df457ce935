package owners.list;

import cn.callalin.android.saturn.core.newly.common.request.PaginationData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

public class PageCursorHolder {

    public PageModel pageModel = null;

    /**
     * Null data leaves the cursor unchanged, and without a page model the data is ignored. The
     * next-page cursor is advanced, and whether more pages follow is passed on.
     */
    public void updateCursor(PaginationData paginationData) {
        if (paginationData != null){
            boolean hasMore = paginationData.isHasMore();
            if (pageModel != null){
                pageModel.setNextPageCursor(paginationData.getCursor());
                pageModel.setHasMore(hasMore);
            }
        }
    }

    /** The same as updateCursor, for the feeds that keep their paging here. */
    public void refreshLocalFlowData(PaginationData paginationData) {
        updateCursor(paginationData);
    }

    /**
     * A null cursor makes loaders that check it, such as TopicListLoader, treat the next load as a
     * first page.
     */
    public void resetCursor() {
        if (pageModel != null) {
            pageModel.setCursor(null);
            pageModel.setNextPageCursor(null);
        }
    }

    /** The same as resetCursor. */
    public void reset() {
        resetCursor();
    }

    /** Takes the page model whose cursor the next load reads and moves. */
    public void prepare(PageModel pageModel) {
        setPageModel(pageModel);
    }

    /**
     * Takes the page about to be loaded, as prepare does, so the cursor the load answers goes into
     * it.
     */
    public void preparePage(PageModel pageModel) {
        prepare(pageModel);
    }

    /** The list shows nothing: the next load starts from the first page, as resetCursor does. */
    public void showNoResult() {
        resetCursor();
    }

    public PageModel getPageModel() {
        return pageModel;
    }

    public void setPageModel(PageModel pageModel) {
        this.pageModel = pageModel;
    }
}
