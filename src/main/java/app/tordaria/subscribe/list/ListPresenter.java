/*
 * Fetches accounts grouped by category through TordaRiaApi and hands the outcome to a
 * ListCallback. load() queues a new LoadTask on ApiExecutor and returns at once; the task then
 * calls onSuccess with the list or onFailure with the exception.
 */
package app.tordaria.subscribe.list;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.subscribe.api.TordaRiaApi;

import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaInCategory;

import java.util.List;

public class ListPresenter {

    public ListCallback callback;

    public ListPresenter(ListCallback callback) {
        this.callback = callback;
    }

    public boolean load() {
        ApiExecutor.execute(new LoadTask(callback));
        // Always false; the result arrives later through the callback.
        return false;
    }

    public static class LoadTask extends ApiCallback2<ListCallback, List<TordaRiaInCategory>> {
        public LoadTask(ListCallback callback) {
            super(callback);
        }

        @Override
        public void onApiSuccess(List<TordaRiaInCategory> data) {
            get().onSuccess(data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            // Base failure handling runs before the callback hears of it.
            super.onApiFailure(exception);
            get().onFailure(exception);
        }

        @Override
        public List<TordaRiaInCategory> request() throws Exception {
            TordaRiaApi tordaRiaApi = new TordaRiaApi();
            return tordaRiaApi.getTordaRiaInCategories();
        }
    }

}
