/*
 * Loads the user-ranking tab list through RankingApi.fetchTabs on a ThreadPool worker. It first
 * shows loading, then posts the result to the ListStateView on the UI thread. A non-empty list is
 * shown as data and any other result as the no-network state. Any exception from the fetch is
 * logged and turned into the retry state.
 */
package owners.ranking.presenter;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.state.ListStateView;

import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;

import java.util.List;

import owners.ranking.api.RankingApi;

public class UserRankingTabPresenter {

    public ListStateView view;

    public UserRankingTabPresenter(ListStateView view) {
        this.view = view;
    }

    public void loadUserRankingTabs() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showLoading();
                    }
                });

                try {
                    // The fetch runs synchronously on this worker, while the loading call has only
                    // been queued to the UI thread; the raw List goes to showData unchanged.
                    final List tabs = new RankingApi().fetchTabs();

                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CollectionUtils.isNotEmpty(tabs)) {
                                view.showData(tabs);
                            } else {
                                view.showNoNetwork();
                            }
                        }
                    });
                } catch (Exception e) {
                    SaturnLog.logTaggedThrowable("UserRankingTabPresenter", e);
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
