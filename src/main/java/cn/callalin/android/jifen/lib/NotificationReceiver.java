/*
 * Handles the stop-download broadcast. For the matching action with a non-empty download URL, it
 * stops that download through UrlRouter and cancels the notification whose id came with the
 * intent. Other actions, and intents without a URL, are ignored.
 */
package cn.callalin.android.jifen.lib;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.sdk.lib.jifen.web.download.UrlRouter;

import cn.callalin.android.core.config.CallalinConfig;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("cn.callalin.android.jifen.action.stop_download".equals(action)) {
            String url = intent.getStringExtra("download_url");
            // Defaults to -1 when the extra is missing, and the cancel below then targets id -1.
            int notificationId = intent.getIntExtra("notification_id", -1);
            // With no URL, neither the download nor the notification is touched.
            if (!TextUtils.isEmpty(url)) {
                UrlRouter.getInstance().stopDownload(url);
                // The notification manager is looked up from CallalinConfig's context, not from the
                // receiver's context.
                NotificationManager notificationManager = (NotificationManager) CallalinConfig.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
        }
    }
}
