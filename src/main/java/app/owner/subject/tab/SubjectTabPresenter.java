/*
 * Loads the subject tab list off the main thread and reports each stage to a list-state view.
 * Loading is shown first, then the request runs synchronously on a pool thread. Its outcome is
 * posted back to the UI thread as data, a no-network state or a retry prompt. The view is held in
 * a public field and must be set before loading starts.
 */
package app.owner.subject.tab;

import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.state.ListStateView;
import app.owners.request.SubjectTabListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.SubjectTabListData;
import cn.callalin.android.saturn.owners.model.response.SubjectTabListResponse;

import java.util.List;

public class SubjectTabPresenter {
    public ListStateView view;

    public SubjectTabPresenter(ListStateView view) {
        this.view = view;
    }

    public void loadSubjectTabs() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // View calls must run on the UI thread, so the loading state is posted from the
                // pool thread rather than shown directly.
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showLoading();
                    }
                });
                JsonRequestBuilder requestBuilder = new SubjectTabListRequest();
                try {
                    // Blocks the pool thread until the response arrives; the cast expects the
                    // request to yield a subject tab list response.
                    final SubjectTabListData listData = ((SubjectTabListResponse) requestBuilder.build().execute()).getData();

                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response without data is shown as no network, while a thrown
                            // request exception is shown as a retryable error.
                            if (listData != null) {
                                List<ActionLink> list = listData.getItemList();
                                view.showData(list);
                            } else {
                                view.showNoNetwork();
                            }
                        }
                    });
                } catch (RequestException e) {
                    SaturnLog.logTaggedThrowable("SubjectTabPresenter", e);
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
