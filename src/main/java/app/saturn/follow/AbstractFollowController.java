/*
 * Keeps a paged list of follow users in step with account changes and follow actions made
 * elsewhere in the app. onResume registers two receivers. Login and logout arrive through the
 * local broadcast manager; either one empties the adapter and reloads from the start. Follow
 * changes arrive through the app context and flip the matching row's follow status in place.
 * onRelease unregisters each receiver from the same manager or context it was registered with.
 */
package app.saturn.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.user.FollowUserJsonData;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;
import cn.callalin.android.saturn.core.manager.FollowingManager;

public abstract class AbstractFollowController<T extends FollowUserJsonData, V extends View>
        extends CommonFetchMoreController<T, V> {

    /**
     * Both actions, matched ignoring case, lead to the same full reload through
     * refreshOnAccountChange.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.android.account.ACTION_LOGINED".equalsIgnoreCase(intent.getAction())) {
                refreshOnAccountChange(AbstractFollowController.this);
            }

            if ("cn.callalin.android.account.ACTION_LOGOUT".equalsIgnoreCase(intent.getAction())) {
                refreshOnAccountChange(AbstractFollowController.this);
            }
        }
    };
    public BroadcastReceiver attentionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FollowingManager.ActionInfo information =
                    (FollowingManager.ActionInfo) intent.getSerializableExtra("__attention_info__");
            if (null == information) {
                return;
            }

            if (information.getOperationStatus() == 0) {
                // 没有操作 不刷新.
                return;
            }
            // Only the first row whose user id matches, ignoring case, is updated and the loop
            // stops there, so a duplicate of that user further down keeps its old status.
            for (T data : adapter.getDataList()) {
                if (data.getUserId().equalsIgnoreCase(information.getUserId())) {
                    boolean isFollow = information.isFollow();
                    // An operation status of -1 inverts the reported follow flag, and any other
                    // nonzero status uses it as is. For example, isFollow true with status -1
                    // stores 0, and isFollow true with status 1 stores 1.
                    data.setFollowStatus(information.getOperationStatus() == -1 ? !isFollow ? 1 : 0 : isFollow ? 1 : 0);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    public static void refreshOnAccountChange(AbstractFollowController instance) {
        instance.clearAndReload();
    }

    /**
     * Rows are cleared and the list notified first, so the old account's rows vanish at once. The
     * cursor is then reset before onLoadMore, so the fetch does not continue from the old paging
     * position.
     */
    public final void clearAndReload() {
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();

        cursor = null;
        onLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        loginIntentFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        CallalinConfig.getLocalBroadcastManager().registerReceiver(loginReceiver, loginIntentFilter);

        // This receiver goes through the app context rather than the local broadcast manager, so
        // onRelease must unregister it through the context too.
        IntentFilter intentFilter = new IntentFilter("cn.callalin.android.saturn.ACTION_ACTION_CHANGE");
        CallalinConfig.getContext().registerReceiver(attentionReceiver, intentFilter);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(loginReceiver);
        CallalinConfig.getContext().unregisterReceiver(attentionReceiver);
    }
}
