/*
 * Wraps each page request in a SubscribeDataTask run by ApiExecutor. The task's request fills a
 * two-slot array with channel articles and, on a first load or pull-down only, banner ads. The
 * callbacks send the result or the exception, together with the load type, to
 * SubscribeDataCallback, so the receiver can tell a refresh from a load-more.
 */
package app.subscribe.channel;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.article.api.BannerApi;
import app.subscribe.api.TordaRiaApi;

import java.util.List;

public class SubscribeLoader {
    public SubscribeDataCallback view;

    public SubscribeLoader(SubscribeDataCallback view) {
        this.view = view;
    }


    public boolean loadData(boolean refresh, long tordaRiaId,
                            int loadType) {
        // The return value is always true; results arrive later through the callback.
        ApiExecutor.execute(new SubscribeDataTask(this.view, refresh, tordaRiaId, loadType));
        return true;
    }

    public static class SubscribeDataTask extends ApiCallback2<SubscribeDataCallback, Object[]> {
        public boolean isRefresh;
        public long tordaRiaId;
        public int loadType;

        public SubscribeDataTask(SubscribeDataCallback view, boolean isRefresh, long tordaRiaId, int loadType) {
            super(view);
            this.isRefresh = isRefresh;
            this.tordaRiaId = tordaRiaId;
            this.loadType = loadType;
        }

        /**
         * Slot 0 holds the articles and slot 1 the ads. Slot 1 stays null for load-more, so
         * onDataLoaded sees null ads and keeps its banners.
         */
        public void onApiSuccess(Object[] data) {
            ((SubscribeDataCallback) get()).onDataLoaded((List) data[0], (List) data[1], loadType);
        }

        public void onApiFailure(Exception exception) {
            // Passing the load type lets the receiver reopen its load gate and show the matching
            // failure view.
            super.onApiFailure(exception);
            ((SubscribeDataCallback) get()).onLoadError(exception, loadType);
        }

        public void onApiFinished() {
            super.onApiFinished();
        }

        public void onApiStarted() {
            super.onApiStarted();
        }

        public Object[] request() throws Exception {
            Object[] resultObjects = new Object[2];
            final TordaRiaApi tordaRiaApi = new TordaRiaApi();
            // When refreshing, tordaRiaId is -1. Otherwise it is the last loaded id, used as the
            // paging cursor.
            resultObjects[0] = tordaRiaApi.getChannelArticles(String.valueOf(81), this.isRefresh, this.tordaRiaId);

            // Banner ads are fetched only for load types 0 and 1, using the same channel id as the
            // article call.
            if (this.loadType == 0 || this.loadType == 1) {
                //只有首次加载或下拉刷新的时候才去加载自媒体频道顶部的广告数据
                BannerApi topBannerApi = new BannerApi();
                List topBannerAds = topBannerApi.getBannerAds(81L);
                resultObjects[1] = topBannerAds;
            }

            return resultObjects;
        }
    }
}
