/*
 * Pages through one list for a listener. loadNext asks the loader for the page after the current
 * model, and refresh reloads the current one; both pass an internal CallbackProxy. The proxy
 * adopts the delivered model as current, clears data when the first page comes back, appends the
 * items and then forwards to the listener. The first page is the cursor or page number the request
 * was built with.
 */
package app.fetcher.page;

import app.ui.card.model.ModelCopier;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class PageRequest<T> {
    public final PageLoader<T> loader;
    public final PageLoader.PageCallback<T> internalCallback;
    public final PageLoader.PageCallback<T> listener;


    /**
     * Replaced by the model of each successful load, so loadNext continues from the last page that
     * arrived, not the last one requested.
     */
    public PageModel pageModel;
    public boolean hasContent;
    /** The items of the pages loaded since the first page was last loaded. */
    public final List<T> data = new ArrayList<>();
    public final String firstCursor;
    public final int firstPage;

    public PageRequest(PageModel pageModel, PageLoader<T> loader, PageLoader.PageCallback<T> listener) {
        this.loader = loader;
        this.listener = listener;
        this.pageModel = pageModel;
        this.firstCursor = pageModel.getCursor();
        this.firstPage = pageModel.getPage();
        this.internalCallback = new CallbackProxy();
    }

    public void loadNext() {
        loader.load(nextPage(pageModel), internalCallback);
    }

    public void refresh(){
        loader.load(pageModel, internalCallback);
    }

    public List<T> getData() {
        return data;
    }

    public void setPage(int page) {
        if (pageModel.getPageMode() == PageModel.PageMode.PAGE) {
            pageModel.setPage(page);
        }
    }

    /** Loads the given page (page mode) or the current one again (cursor mode). */
    public void fetchPage(int page) {
        setPage(page);
        refresh();
    }

    public void setCursor(String cursor) {
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            pageModel.setCursor(cursor);
            // Clears the next-page cursor so that nextPage cannot move on from a cursor that
            // belongs to the old position.
            pageModel.setNextPageCursor(null);
        }
    }

    public static PageModel createFirstPage(PageModel.PageMode pageMode) {
        if (pageMode == PageModel.PageMode.CURSOR) {
            return new PageModel(null, 20, PageModel.PageMode.CURSOR);
        }
        // Page numbering starts at 0 here, while cursor mode starts from a null cursor.
        return new PageModel(0, 20, PageModel.PageMode.PAGE);
    }

    public static PageModel createPage(PageModel.PageMode pageMode, int pageSize) {
        if (pageMode == PageModel.PageMode.CURSOR) {
            return new PageModel(null, pageSize, PageModel.PageMode.CURSOR);
        }
        return new PageModel(0, pageSize, PageModel.PageMode.PAGE);
    }

    public final PageModel nextPage(PageModel pageModel) {
        // Advances the object that ModelCopier.copy returns rather than the argument: page 3 gives
        // a model for page 4, while cursor mode takes getNextPageCursor as the new cursor.
        PageModel next = ModelCopier.copy(pageModel, PageModel.class);
        if (next.getPageMode() == PageModel.PageMode.CURSOR) {
            next.setCursor(next.getNextPageCursor());
        } else {
            next.setPage(next.getPage() + 1);
        }
        return next;
    }


    public class CallbackProxy implements PageLoader.PageCallback<T> {

        @Override
        public void onLoaded(PageModel pageModel, List<T> data) {
            // Only an empty list clears hasContent; a null list leaves it true.
            hasContent = (data == null || !data.isEmpty());
            PageRequest.this.pageModel = pageModel;
            boolean first = pageModel.getPageMode() == PageModel.PageMode.CURSOR
                    ? java.util.Objects.equals(firstCursor, pageModel.getCursor())
                    : pageModel.getPage() == firstPage;
            if (first) {
                PageRequest.this.data.clear();
            }
            if (data != null) {
                PageRequest.this.data.addAll(data);
            }
            listener.onLoaded(pageModel, data);
        }

        @Override
        public void onFailed(PageModel pageModel) {
            listener.onFailed(pageModel);
        }
    }
}
