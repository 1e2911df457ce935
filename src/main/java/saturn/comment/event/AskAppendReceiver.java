/*
 * Forwards the ACTION_SEND_ASK_APPEND success and failure broadcasts, received through
 * LocalBroadcastManager, to an optional AskAppendListener. The constructor registers the receiver,
 * so each instance stays registered until unregister is called. On success the listener gets the
 * topic id extra, which is 0 when absent.
 */
package saturn.comment.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.callalin.android.core.config.CallalinConfig;

public class AskAppendReceiver {

    public AskAppendListener listener;

    public BroadcastReceiver appendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().endsWith("cn.callalin.android.saturn.ACTION_SEND_ASK_APPEND_SUCCESS")) {
                // The listener is read when a broadcast arrives, so it can be set after
                // construction; with none set, broadcasts are dropped.
                if (getListener() != null) {
                    getListener().onPublishSuccess(
                            intent.getLongExtra(
                                    "__topic_id__",
                                    0));
                }
            } else if (intent.getAction().equals("cn.callalin.android.saturn.ACTION_SEND_ASK_APPEND_FAILURE")) {
                if (getListener() != null) {
                    getListener().onFail();
                }
            }
        }
    };

    public AskAppendListener getListener() {
        return listener;
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(appendReceiver);
    }

    public void setListener(AskAppendListener listener) {
        this.listener = listener;
    }

    public AskAppendReceiver() {
        // Both actions must be in the filter for onReceive to see either one.
        IntentFilter filter = new IntentFilter("cn.callalin.android.saturn.ACTION_SEND_ASK_APPEND_SUCCESS");
        filter.addAction("cn.callalin.android.saturn.ACTION_SEND_ASK_APPEND_FAILURE");
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(appendReceiver, filter);
    }

    public interface AskAppendListener {
        void onFail();

        void onPublishSuccess(long topicId);
    }
}
