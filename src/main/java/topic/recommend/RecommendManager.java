/*
 * Edits a topic's hot groups. loadRecommendList fetches the current groups through
 * CallalinConfig.execute, then, on the UI thread, opens a RecommendDialog with one item per group.
 * As the dialog's listener, this class sends the selected groups' ids back through ManageApi when
 * the user confirms. It reports the outcome in a loading dialog and through an optional
 * ActionCallback posted to the UI thread. Each entry point needs a current activity and returns
 * without doing anything when there is none.
 */
package topic.recommend;

import android.app.Activity;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.saturn.api.ManageApi;
import topic.recommend.model.RecommendItem;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.manager.RecommendListJsonData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RecommendManager extends RecommendBase implements RecommendDialog.SelectionListener<RecommendListJsonData> {
    /**
     * Both fixed at construction and passed to every ManageApi call.
     */
    public final long topicId;
    public ActionCallback callback;
    public final PageLocationData pageLocation;

    public RecommendManager(long topicId, int maxSelectionCount, PageLocationData pageLocation) {
        super(maxSelectionCount);
        this.topicId = topicId;
        this.pageLocation = pageLocation;
    }

    public final void showRecommendDialog(List<RecommendListJsonData> data) {
        final List<RecommendItem<RecommendListJsonData>> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(data)) {
            for (RecommendListJsonData d : data) {
                // Wraps each group so onConfirm can read it back through getData.
                items.add(new RecommendItem<>(d, d.getProduct(), d.isHot()));
            }
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        // Without an activity the built items are dropped and no dialog appears.
        if (activity == null) {
            return;
        }
        final RecommendDialog<RecommendListJsonData> dialog = new RecommendDialog<>(activity);
        dialog.setListener(this);
        dialog.setItems(items);
        dialog.show();
    }

    @Override
    public void onConfirm(final List<RecommendItem<RecommendListJsonData>> items,
                          final List<RecommendItem<RecommendListJsonData>> selected) {
        Activity activity = CallalinConfig.getCurrentActivity();
        // Returning here means nothing is sent and the callback is not invoked.
        if (activity == null) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showLoading("修改中...");
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<Long> groupIds = new ArrayList<>();
                // With no selection the dialog passes null, and an empty id list is sent.
                if (selected != null) {
                    for (RecommendItem item : selected) {
                        // The cast is needed because the loop variable uses the raw RecommendItem
                        // type.
                        groupIds.add(((RecommendListJsonData) item.getData()).getGroupId());
                    }
                }
                try {
                    new ManageApi().setHotGroups(topicId, groupIds, pageLocation);
                    dialog.showSuccess("操作成功");
                    if (callback != null) {
                        // Callback methods are posted to the UI thread rather than run inside the
                        // executed task.
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from the request is logged, its message is shown in the
                    // loading dialog, and onFail is posted.
                    SaturnLog.logException(e);
                    dialog.showFailure(e.getMessage());
                    if (callback != null) {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onCancel(List<RecommendItem<RecommendListJsonData>> items) {
    }

    @Override
    public boolean onItemToggle(RecommendItem<RecommendListJsonData> item) {
        // Always false, so the dialog toggles every tapped item itself.
        return false;
    }

    public void loadRecommendList() {
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showLoading("载入推荐中...");
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<RecommendListJsonData> list = new ManageApi().listHotGroups(topicId);
                    // showRecommendDialog looks up the current activity again, so the dialog opens
                    // only if one still exists when the post runs.
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRecommendDialog(list);
                        }
                    });
                    // Runs right after posting, without waiting for the recommendation dialog to
                    // appear.
                    dialog.dismiss();
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    // On failure no recommendation dialog opens; only the loading dialog shows the
                    // error.
                    dialog.showFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * Optional; when null, results appear only in the loading dialog.
     */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public interface ActionCallback {
        void onSuccess();

        void onFail();
    }
}
