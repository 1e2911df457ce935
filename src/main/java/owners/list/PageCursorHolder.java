package owners.list;

import cn.callalin.android.saturn.core.newly.common.request.PaginationData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

public class PageCursorHolder {

    public PageModel pageModel = null;

    /**
     * Null data leaves the cursor unchanged, and without a page model the data is ignored. Only
     * the next-page cursor is advanced.
     */
    public void updateCursor(PaginationData paginationData) {
        if (paginationData != null){
            boolean hasMore = paginationData.isHasMore();
            if (pageModel != null){
                pageModel.setNextPageCursor(paginationData.getCursor());
            }
        }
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

    public PageModel getPageModel() {
        return pageModel;
    }

    public void setPageModel(PageModel pageModel) {
        this.pageModel = pageModel;
    }
}
