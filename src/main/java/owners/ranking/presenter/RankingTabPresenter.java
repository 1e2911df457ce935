/*
 * Loads the list of ranking tabs off the main thread and moves a ListStateView through its
 * loading, data, no-data and error states. loadRankingTabs runs the blocking request on a
 * ThreadPool worker. Every view call is posted back with ToastUtils.runOnUiThread, so the view is
 * touched only from the UI thread.
 */
package owners.ranking.presenter;

import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.owners.request.RankingTabRequest;
import app.state.ListStateView;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;
import cn.callalin.android.saturn.owners.model.RankingTabData;
import cn.callalin.android.saturn.owners.model.RankingTabListData;
import cn.callalin.android.saturn.owners.model.response.RankingTabResponse;

import java.util.List;

public class RankingTabPresenter {

    /**
     * Each posted callback reads this field at the moment it runs, so replacing it sends results
     * that are still in flight to the new view.
     */
    public ListStateView view;

    public RankingTabPresenter(ListStateView view) {
        this.view = view;
    }

    public void loadRankingTabs() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showLoading();
                    }
                });

                JsonRequestBuilder builder = new RankingTabRequest();
                try {
                    // execute() blocks this worker thread, and the cast expects the builder to
                    // yield a RankingTabResponse. A null payload is shown as the no-network state
                    // rather than as an empty list.
                    final RankingTabListData listData = ((RankingTabResponse) builder.build().execute()).getData();
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listData != null) {
                                List<RankingTabData> dataList = listData.getItemList();
                                view.showData(dataList);
                            } else {
                                view.showNoNetwork();
                            }
                        }
                    });
                } catch (RequestException e) {
                    // Only a RequestException is mapped to the retry state here.
                    SaturnLog.logTaggedThrowable("RankingTabPresenter", e);
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showNetworkErrorRetry();
                        }
                    });
                }
            }
        });
    }
}
