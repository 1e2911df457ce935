/*
 * Starts background requests for paged and searched TordaRia lists and returns their results to a
 * TordaRiaListView. Two static flags act as busy gates shared by every presenter instance. A task
 * sets its flag to false in onApiStarted and back to true in onApiFinished, and the load and
 * search methods refuse to queue a new task while their flag is false. Paging and search use
 * separate flags, so a page load and a search can run at the same time. Each task delivers a
 * result or an error only if the view is not finishing.
 */
package app.tordaria.subscribe;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.subscribe.api.TordaRiaApi;

import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;

import java.util.List;

public class TordaRiaListPresenter {
    /**
     * True means idle. The flags are static, so one presenter's running task blocks the others
     * too.
     */
    public static boolean pageLoading = true;
    public static boolean searchLoading = true;

    public TordaRiaListView view;

    public TordaRiaListPresenter(TordaRiaListView view) {
        this.view = view;
    }

    /**
     * Returns false, and sends nothing, while a page task holds pageLoading. Next pages use
     * tordaRiaId 0 and isSubscribed false.
     */
    public boolean loadNextPage(boolean reset, long lastId, int pageSize){
        if (!pageLoading) {
            return false;
        }
        ApiExecutor.execute(new PageLoadTask(view, 0, false, reset, lastId, pageSize));
        return true;
    }

    public boolean loadFirstPage(long tordariaId, boolean reset, long lastId, int pageSize)  {
        // Shares the pageLoading gate with loadNextPage, so either call is refused while any page
        // task holds it.
        if (!pageLoading) {
            return false;
        }
        // Sends the given id with isSubscribed true.
        ApiExecutor.execute(new PageLoadTask(view, tordariaId, true, reset, lastId, pageSize));
        return true;
    }

    public boolean searchTordaRia(String keyword){
        // Search has its own gate, so a running page load does not block it.
        if(!searchLoading){
            return false;
        }
        ApiExecutor.execute(new SearchTask(view, keyword));
        return true;
    }

    /**
     * pageSize is not sent to the API; it is only passed back to the view in onPageLoaded and
     * onPageError.
     */
    public static class PageLoadTask extends ApiCallback2<TordaRiaListView, List<TordaRiaEntity>> {
        public long tordaRiaId;
        public boolean isSubscribed = false;
        public boolean reset;
        public int pageSize;
        public long lastId;

        public PageLoadTask(TordaRiaListView view, long tordaRiaId, boolean isSubscribed, boolean reset, long lastId, int pageSize) {
            super(view);
            this.tordaRiaId = tordaRiaId;
            this.reset = reset;
            this.isSubscribed = isSubscribed;
            this.lastId = lastId;
            this.pageSize = pageSize;
        }

        @Override
        public void onApiSuccess(List<TordaRiaEntity> data) {
            TordaRiaListView view = get();
            if (!view.isFinishing()) {
                view.onPageLoaded(data, pageSize);
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            TordaRiaListView view = get();
            if (!view.isFinishing()) {
                view.onPageError(exception, pageSize);
            }
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            // Sets the page gate back to true, so load calls are accepted again.
            pageLoading = true;
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            pageLoading = false;
        }

        @Override
        public List<TordaRiaEntity> request() throws Exception {
            // Sends every field except pageSize to the API.
            return new TordaRiaApi().getTordaRiaList(tordaRiaId, isSubscribed, reset, lastId);
        }
    }

    /**
     * Results go to onSearchResult and failures to onError, with no page size.
     */
    public static class SearchTask extends ApiCallback2<TordaRiaListView, List<TordaRiaEntity>> {
        public String keyword;

        public SearchTask(TordaRiaListView view, String keyword) {
            super(view);
            this.keyword = keyword;
        }

        @Override
        public void onApiSuccess(List<TordaRiaEntity> data) {
            TordaRiaListView view = get();
            if (!view.isFinishing()) {
                view.onSearchResult(data);
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            TordaRiaListView view = get();
            if(!view.isFinishing()){
                view.onError(exception);
            }
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            // Sets the search gate back to true; it is separate from pageLoading.
            searchLoading = true;
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            searchLoading = false;
        }

        @Override
        public List<TordaRiaEntity> request() throws Exception {
            return new TordaRiaApi().searchTordaRia(keyword);
        }
    }


}
